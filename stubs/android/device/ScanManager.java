// Stands in for the hardware scanner SDK of the handheld terminals (android.device.ScanManager). The
// scan engine is a device: here it has no engine of its own, and a scan reaches the app the way the
// device delivers it, as the broadcast "android.intent.ACTION_DECODE_DATA" with the extras "barcode"
// (bytes) and "length", which the start's `scan` command and the tests send. The broadcast action can
// be set with the system property "scanner.action" (the device's configured action, parameter 200000).
package android.device;

public class ScanManager {

    private boolean open;

    public boolean openScanner() {
        open = true;
        return true;
    }

    /** 0: results are sent as a broadcast; 1: typed into the focused field. */
    public boolean switchOutputMode(int mode) {
        // The mode argument is ignored and nothing switches, unlike the device, which changes its
        // output; this only reports whether openScanner was called.
        return open;
    }

    /** The values of the device parameters asked for; 200000 is the broadcast action, 200002 the extra's name. */
    public String[] getParameterString(int[] ids) {
        String[] values = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            values[i] = ids[i] == 200000 ? System.getProperty("scanner.action", "")
                    : ids[i] == 200002 ? "barcode" : "";
        }
        return values;
    }

    public boolean stopDecode() {
        // Stops nothing, unlike the device; it only reports whether openScanner was called.
        return open;
    }
}
