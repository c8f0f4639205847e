// Stands in for the express-bill scanner SDK's recognition callback (com.pelrofen.exp.sdk.IRecogStatusListener),
// which its copy in the tree uses but does not hold.
package com.pelrofen.exp.sdk;

public interface IRecogStatusListener {

    /** A number was read; codeType is the kind of code it came from. */
    void onRecognizeExp(String result, int codeType);

    void onRecognizeError(int errorCode);
}
