/*
 * Forwards to singletons: it adds a trace entry built as exception@cause plus a fixed suffix, or
 * passes toast text to NativeCrashTrigger.
 */
package com.welvilio.net.format;

import com.welvilio.crash.NativeCrashTrigger;
import com.welvilio.trace.TraceReporter;

public class NativeCrashJniUtil {
	public void addCrashTrace(String exception, String cause) {
		TraceReporter.getInstance().addTrace(exception + "@" + cause + "(自定义)");
	}
	public void throwNativeCrash(String toastInfo){
		NativeCrashTrigger.getInstance().throwCrash(toastInfo);
	}
}
