// Stand-in for the handheld terminals' barcode scanner SDK class android.device.ScanManager (a device
// service that cannot be had here). The scanner hands each scan over as the broadcast
// "android.intent.ACTION_DECODE_DATA" with the extras "barcode" (byte[]) and "length" (int); here whoever
// plays the device (the start, a test) sends that broadcast.
package android.device;

public class ScanManager {
    /** Parameter id: the broadcast action the scanner sends results with. */
    private static final int WEDGE_INTENT_ACTION_NAME = 200000;
    /** Parameter id: the extra that holds the result as a string. */
    private static final int WEDGE_INTENT_DATA_STRING_TAG = 200002;

    private boolean open;

    public boolean openScanner() {
        open = true;
        return true;
    }

    /** 0 hands results over by broadcast, 1 types them into the focused field. */
    public boolean switchOutputMode(int mode) {
        return open;
    }

    public String[] getParameterString(int[] ids) {
        String[] values = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] == WEDGE_INTENT_ACTION_NAME) {
                values[i] = "android.intent.ACTION_DECODE_DATA";
            } else if (ids[i] == WEDGE_INTENT_DATA_STRING_TAG) {
                values[i] = "barcode_string";
            } else {
                values[i] = "";
            }
        }
        return values;
    }

    public boolean stopDecode() {
        return open;
    }
}
