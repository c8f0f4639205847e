// The start: boots Robolectric with the real Application (from the manifest in the test config the build
// writes), launches an activity and then acts as the host for commands typed on standard input.
// Run from /work/main:
//
//   mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.prisalin.start.Start \
//       -Dstart.program=merchant        (or station; or -Dstart.activity=<class> [-Dstart.extras=k=v,k2=v2])
//
// Commands, one a line: tap <id-name|text>, type <id-name> <text>, swipe <id-name|text> <dp>, back, screen,
// png <file>, wait <ms>, scan <code> (the handheld's hardware scanner reads a code: its broadcast),
// am <class> [k=v,...] (a declared activity or service started from outside, as `adb shell am start`),
// broadcast <action> [k=v,...], push <payload> (a Getui message arrives), home (the Home key: the app goes to
// the background; screen then shows the notifications, tap opens one), quit (or end of input).
// -Dstart.permissions=deny: the user answers the program's permission requests with Deny (Allow otherwise).
// -Dstart.settle=<ms>: longest wait for background work after a command (2000). -Dstart.model=<model>:
// the device's Build.MODEL (e.g. i6310, a handheld terminal with a hardware scanner).
// The camera sees the picture file that -Dcamera.image=<png> names (StandInCamera).
package com.prisalin.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.graphics.*;
import android.app.Service;
import android.os.SystemClock;
import android.view.*;
import android.widget.*;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * Keeps its own back stack of Entry records, which sync() reconciles with the activities and
 * services the program started or finished. Each command that acts on the app ends in settle(),
 * which runs the main looper, delivers results and permission answers, and reports new toasts.
 */
public class Start {
  /**
   * Maps the names accepted by -Dstart.program to their launch activities. A class found among
   * these values is started with MAIN/LAUNCHER, both at boot and by am.
   */
  static final Map<String, String> LAUNCHERS = Map.of(
      "merchant", "com.star.merchant.login.StarSplashActivity",
      "station", "com.prisalin.agentapp.function.user.activity.LoginActivity");
  /**
   * Autoflushing UTF-8 output, so each reply appears as soon as it is printed and non-ASCII text
   * is kept.
   */
  static final PrintStream OUT = new PrintStream(System.out, true, StandardCharsets.UTF_8);

  public static void main(String[] args) {
    String program = System.getProperty("start.program");
    // -Dstart.activity wins over the program's launcher. An unknown program name with no activity
    // leaves cls null, which ends in the usage message and exit code 2.
    String cls = System.getProperty("start.activity", program == null ? null : LAUNCHERS.get(program));
    if (cls == null) {
      OUT.println("usage: -Dstart.program=merchant|station or -Dstart.activity=<class> [-Dstart.extras=k=v,...]");
      System.exit(2);
    }
    try {
      // Loads without initialising, only to tell an unbuilt class apart (exit 1) before
      // Robolectric boots.
      Class.forName(cls, false, Start.class.getClassLoader());
    } catch (ClassNotFoundException | LinkageError e) {
      OUT.println("not built yet: " + cls);
      System.exit(1);
    }
    // The Session test method takes no arguments, so it reads the class name back from this
    // property.
    System.setProperty("start.class", cls);
    // as surefire's argLine does for the tests
    System.setProperty("robolectric.usePreinstrumentedJars", System.getProperty("robolectric.usePreinstrumentedJars", "false"));
    // Runs only Session.run as a JUnit request. The exit code is 0 only if it passed; each
    // failure's trace is printed first.
    Result result = new JUnitCore().run(Request.method(Session.class, "run"));
    result.getFailures().forEach(f -> OUT.println("start failed: " + f.getTrace()));
    System.exit(result.wasSuccessful() ? 0 : 1);
  }

  /** The Robolectric session the start runs in: one "test" that reads commands until quit. */
  @RunWith(RobolectricTestRunner.class)
  @Config(sdk = 35, qualifiers = "w360dp-h640dp-xhdpi")
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  @LooperMode(LooperMode.Mode.PAUSED)
  public static class Session {
    /**
     * Extras are parsed and the backend, clock, model, DeviceMedia and DeviceScreen are set up
     * before the first activity is created. Then commands are read until quit, end of input, or an
     * empty back stack.
     */
    @org.junit.Test
    public void run() throws Exception {
      Map<String, String> extras = extras(System.getProperty("start.extras", ""));
      com.prisalin.backend.StandInServer.startForPrograms();
      SystemClock.setCurrentTimeMillis(java.time.Instant.now().toEpochMilli()); // the device's clock: now
      if (System.getProperty("start.model") != null) ShadowBuild.setModel(System.getProperty("start.model"));
      DeviceMedia.boot();
      DeviceScreen.boot();
      Start host = new Start();
      // Started as the launcher only when the class is one of LAUNCHERS' values; any other
      // -Dstart.activity gets a plain explicit intent.
      host.launch(System.getProperty("start.class"), extras, LAUNCHERS.containsValue(System.getProperty("start.class")));
      BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
      // Blank lines are skipped; the loop also stops as soon as no activity is left, even if more
      // input follows.
      for (String line; !host.stack.isEmpty() && (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
        if (!line.isBlank()) host.command(line.trim());
      }
      OUT.println(host.stack.isEmpty() ? "no activity left" : "quit");
    }
  }

  /** An activity on the back stack: state 2 resumed, 1 paused, 0 stopped; results wait for its resume. */
  static final class Entry {
    /**
     * The starting intent, handed back to receiveResult when this entry's result is delivered to
     * its caller.
     */
    final Intent intent;
    /**
     * -1 when started without a result request. pop forwards a result only when this is 0 or more.
     */
    final int requestCode;
    /**
     * Result deliveries queued by pop, run by sync just before this activity resumes, so
     * onActivityResult comes before onResume.
     */
    final List<Runnable> results = new ArrayList<>();
    ActivityController<? extends Activity> controller;
    /**
     * New entries count as resumed, because push builds them with setup(), which takes the
     * activity through resume.
     */
    int state = 2;
    Entry(Intent intent, int requestCode) { this.intent = intent; this.requestCode = requestCode; }
    Activity activity() { return controller.get(); }
  }

  /**
   * Bottom first: top() is the last element, or null when the stack is empty.
   */
  final List<Entry> stack = new ArrayList<>();
  /**
   * Threads alive when the host was created. busy() ignores them, so only threads started since
   * then count as pending work.
   */
  final Set<Thread> baseline = new HashSet<>(Thread.getAllStackTraces().keySet());
  /**
   * The number of toasts already printed, and the uptime at which the latest one was printed.
   * screen() uses toastAt to tell a showing toast from a gone one.
   */
  int toasts;
  long toastAt;
  static Application app() { return RuntimeEnvironment.getApplication(); }
  Entry top() { return stack.isEmpty() ? null : stack.get(stack.size() - 1); }

  /** Launches a class by name as `am start -n` does (as the launcher if asLauncher; a service is started as
   *  `am startservice` does), on top of what runs, then settles. */
  public Activity launch(String name, Map<String, String> extras, boolean asLauncher) throws Exception {
    // Makes starting an activity that does not resolve fail instead of being recorded silently.
    shadowOf(app()).checkActivities(true);
    // Registers the system's permission screen so that the requestPermissions intent resolves
    // while activity checking is on. open() then ignores that intent, and answerPermissions
    // replies instead.
    ComponentName asker = new ComponentName(app().getPackageManager().getPermissionControllerPackageName(), "GrantPermissionsActivity"); // the system's
    shadowOf(app().getPackageManager()).addActivityIfNotPresent(asker);
    IntentFilter asks = new IntentFilter(PackageManager.ACTION_REQUEST_PERMISSIONS);
    asks.addCategory(Intent.CATEGORY_DEFAULT);
    shadowOf(app().getPackageManager()).addIntentFilterForActivity(asker, asks);
    Intent intent = new Intent().setClassName(app(), name);
    if (asLauncher) intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    // Every extra is put as a String, as with am's --es.
    extras.forEach(intent::putExtra);
    Class<?> cls = Class.forName(name);
    boolean service = Service.class.isAssignableFrom(cls);
    // Only warns; the start goes ahead below.
    if ((service ? app().getPackageManager().resolveService(intent, 0) : app().getPackageManager().resolveActivity(intent, 0)) == null) {
      OUT.println("warning: not declared in the manifest: " + name);
    }
    if (service) {
      startService(intent);
    } else {
      // Adds NEW_TASK as am start does. A requestCode of -1 means no result goes back.
      open(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), -1);
    }
    // The launch waits up to -Dstart.settle ms (2000 by default) and stops early once things are
    // quiet.
    settle(Long.getLong("start.settle", 2000), true);
    return top() == null ? null : top().activity();
  }

  /** Services that run, by class name: a service the program starts is created once and given each start. */
  final Map<String, org.robolectric.android.controller.ServiceController<? extends Service>> services = new HashMap<>();
  /**
   * The name comes from the explicit component, else from manifest resolution. An intent that
   * names and resolves to nothing is dropped without a message.
   */
  void startService(Intent intent) throws Exception {
    ResolveInfo ri = app().getPackageManager().resolveService(intent, 0);
    String name = intent.getComponent() != null ? intent.getComponent().getClassName() : ri == null ? null : ri.serviceInfo.name;
    if (name == null) return;
    var c = services.get(name);
    // A service that stopped itself is rebuilt and created again on its next start; a running one
    // is reused.
    if (c == null || shadowOf(c.get()).isStoppedBySelf()) {
      services.put(name, c = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create());
      OUT.println("started service " + name);
    }
    // Each start delivers the intent to onStartCommand with flags 0 and start id 1.
    c.withIntent(intent).startCommand(0, 1);
  }

  /** k=v,k2=v2 as `am start --es k v --es k2 v2`; a value may hold commas (JSON): only a comma that starts
   *  the next key= ends it. */
  static Map<String, String> extras(String list) {
    Map<String, String> extras = new LinkedHashMap<>();
    // Splits only at a comma followed by a key and =. So a=1,b={"x":1,"y":2} gives a = 1 and b =
    // {"x":1,"y":2}, because the inner comma is followed by a quote.
    for (String kv : list.split(",(?=\\s*[\\w.]+=)")) {
      // Only the first = splits, so a value may hold more. A piece without = is dropped, an empty
      // list gives an empty map, keys are trimmed but values are not, and a repeated key keeps its
      // last value.
      if (kv.contains("=")) extras.put(kv.substring(0, kv.indexOf('=')).trim(), kv.substring(kv.indexOf('=') + 1));
    }
    return extras;
  }

  /**
   * The previous top is paused before the new activity is built and stopped only after it is set
   * up, the order a device uses.
   */
  void push(Intent intent, int requestCode) throws Exception {
    Entry prev = top(), e = new Entry(intent, requestCode);
    if (prev != null) pause(prev);
    Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    e.controller = Robolectric.buildActivity(cls, intent).setup();
    stack.add(e);
    OUT.println("started " + cls.getName());
    if (prev != null) stop(prev);
  }

  void pause(Entry e) {
    // These only step down. pause on a paused or stopped entry calls nothing, and stop on a
    // stopped one only keeps state 0.
    if (e.state == 2) e.controller.pause();
    e.state = Math.min(e.state, 1);
  }
  void stop(Entry e) {
    pause(e);
    if (e.state == 1) e.controller.stop();
    e.state = 0;
  }

  /** Finishes an activity and takes it off the stack; a result goes to the one below it. */
  boolean pop(Entry e) {
    // Finishes the activity unless the program already did.
    if (!e.activity().isFinishing()) e.activity().finish();
    int i = stack.indexOf(e);
    stack.remove(i);
    // Only an activity started for a result that has an entry below it hands back its code and
    // data. They are read now, and the delivery waits in the caller's queue until sync resumes the
    // caller.
    if (e.requestCode >= 0 && i > 0) {
      Entry caller = stack.get(i - 1);
      int code = shadowOf(e.activity()).getResultCode();
      Intent data = shadowOf(e.activity()).getResultIntent();
      caller.results.add(() -> shadowOf(caller.activity()).receiveResult(e.intent, code, data));
    }
    // Stopped and destroyed only after the result is read, so the caller gets what was set before
    // finish.
    stop(e);
    e.controller.destroy();
    OUT.println("finished " + e.activity().getClass().getName());
    Intent result = shadowOf(e.activity()).getResultIntent();
    if (result != null && result.getExtras() != null) OUT.println("  result " + shadowOf(e.activity()).getResultCode() + " " + result.getExtras());
    return true;
  }

  /** Follows the program: activities it started, activities that finished, the one now on top. */
  void sync() throws Exception {
    // Repeats until a pass changes nothing, idling the main looper after each change, because
    // resuming or starting one activity can start or finish another.
    for (boolean changed = true; changed; ) {
      changed = false;
      List<IntentForResult> started = new ArrayList<>();
      // Recorded starts come back newest first; inserting each at index 0 restores the order the
      // program started them in.
      for (IntentForResult r; (r = shadowOf(app()).getNextStartedActivityForResult()) != null; ) started.add(0, r);
      for (IntentForResult r : started) changed |= open(r.intent, r.requestCode);
      // Each service start recorded since the last pass goes to startService and counts as a
      // change.
      for (Intent i; (i = shadowOf(app()).getNextStartedService()) != null; changed = true) startService(i);
      // Iterates over a copy because pop removes entries from the stack.
      for (Entry e : new ArrayList<>(stack)) if (e.activity().isFinishing() || e.activity().isDestroyed()) changed = pop(e);
      Entry t = top();
      // Only a resumed top answers a pending permission request.
      if (t != null && t.state == 2 && answerPermissions(t.activity())) changed = true;
      // While home is set the top stays stopped. Otherwise a paused or stopped top gets its queued
      // results and resumes.
      if (t != null && t.state != 2 && !home) {
        // A stopped activity is restarted before it can resume; a paused one only resumes.
        if (t.state == 0) t.controller.restart();
        t.results.forEach(Runnable::run);
        t.results.clear();
        t.controller.resume();
        // Printed only on the way back from stopped, e.g. after the activity above it finished.
        if (t.state == 0) OUT.println("back to " + t.activity().getClass().getName());
        t.state = 2;
        changed = true;
      }
      if (changed) ShadowLooper.idleMainLooper();
    }
  }

  /** The user answers the activity's newest permission request: Allow, or Deny with -Dstart.permissions=deny. */
  final Map<Activity, Object> answered = new WeakHashMap<>();
  boolean answerPermissions(Activity a) {
    ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
    // A request already answered for this activity (the same object) is not answered again. The
    // weak map lets destroyed activities be collected.
    if (r == null || answered.get(a) == r) return false;
    answered.put(a, r);
    boolean allow = !"deny".equals(System.getProperty("start.permissions"));
    // On Allow the permissions are also granted to the app, so later permission checks see them;
    // Deny grants nothing.
    if (allow) shadowOf(app()).grantPermissions(r.requestedPermissions);
    int[] results = new int[r.requestedPermissions.length];
    Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
    OUT.println((allow ? "allowed " : "denied ") + String.join(", ", r.requestedPermissions));
    // The callback goes straight to the activity, with the request's code and one result per
    // permission.
    a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, results);
    return true;
  }

  /** Starts the activity an intent names, honouring launch modes and the clear-task/-top and single-top flags. */
  boolean open(Intent intent, int requestCode) throws Exception {
    if (home) home(false); // the app comes to the front
    PackageManager pm = app().getPackageManager();
    ResolveInfo ri = pm.resolveActivity(intent, 0);
    if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) return false; // answerPermissions' part
    // Camera captures and gallery picks are answered by DeviceMedia instead of starting an
    // activity.
    if (ri != null && DeviceMedia.CAMERA.getClassName().equals(ri.activityInfo.name)) return DeviceMedia.answer(this, intent);
    if (ri != null && DeviceMedia.GALLERY.getClassName().equals(ri.activityInfo.name)) return DeviceMedia.pick(this, intent);
    // An implicit intent that nothing resolves is only reported, and it counts as no change.
    if (intent.getComponent() == null && ri == null) {
      OUT.println("started outside the program: " + intent);
      return false;
    }
    // Made explicit with the resolved class so that the class-name checks below work.
    if (intent.getComponent() == null) intent.setClassName(ri.activityInfo.packageName, ri.activityInfo.name);
    // An explicit intent that does not resolve is treated as standard launch mode.
    int mode = ri == null ? ActivityInfo.LAUNCH_MULTIPLE : ri.activityInfo.launchMode;
    int flags = intent.getFlags();
    Entry same = null;
    // same ends as the highest entry of the same class on the stack.
    for (Entry e : stack) if (e.activity().getClass().getName().equals(intent.getComponent().getClassName())) same = e;
    // Modes at or above LAUNCH_SINGLE_TASK clear above an existing instance as CLEAR_TOP does, and
    // any non-standard mode reuses the instance as SINGLE_TOP does.
    boolean clearTop = (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || mode >= ActivityInfo.LAUNCH_SINGLE_TASK;
    boolean singleTop = (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || mode != ActivityInfo.LAUNCH_MULTIPLE;
    // Reuse is skipped under CLEAR_TASK. With clearTop any existing instance is reused; with
    // singleTop alone, only one already on top. For example, CLEAR_TOP to A on A,B,C pops C and B;
    // A then gets onNewIntent if single-top, or is finished and replaced by a new A.
    if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) == 0 && same != null && (clearTop || same == top() && singleTop)) {
      while (top() != same) pop(top());
      if (singleTop) {
        // Paused around onNewIntent, as a resumed activity is on a device; sync resumes it
        // afterwards because its state is no longer 2.
        pause(same);
        same.controller.newIntent(intent);
        OUT.println("new intent to " + intent.getComponent().getClassName());
        return true;
      }
      // The old instance finishes and the new one is pushed on top; sync later pops the finishing
      // one.
      same.activity().finish();
    }
    // A snapshot taken before the push, so CLEAR_TASK finishes every earlier entry but not the new
    // one; sync removes them afterwards.
    List<Entry> old = new ArrayList<>(stack);
    push(intent, requestCode);
    if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) old.forEach(e -> e.activity().finish());
    return true;
  }

  /** Runs the main looper for up to ms, sleeping along so that background threads get real time while the
   *  looper's clock moves as much; with stopWhenQuiet it ends once nothing has been pending for 300 ms. It
   *  ends, too, once ms have passed on the wall clock, however busy the program keeps the looper. */
  void settle(long ms, boolean stopWhenQuiet) throws Exception {
    ShadowLooper looper = ShadowLooper.shadowMainLooper();
    long end = java.time.Instant.now().toEpochMilli() + ms;
    // Each pass is 50 ms of looper time plus about 50 ms of real sleep. With ms = 2000 there are
    // at most 41 passes; with stopWhenQuiet, six non-busy passes in a row (300 ms) end it early.
    for (long t = 0, quiet = 0; t <= ms && !stack.isEmpty(); t += 50) {
      // Judged before idle() runs what is due, over the time still left, so a task scheduled later
      // in the window keeps the loop going.
      boolean busy = busy(looper, ms - t);
      looper.idle();
      sync();
      // Each newly shown toast is printed once; toasts keeps the count already printed.
      if (ShadowToast.shownToastCount() > toasts) {
        OUT.println("toast: " + ShadowToast.getTextOfLatestToast());
        toastAt = SystemClock.uptimeMillis();
        toasts = ShadowToast.shownToastCount();
      }
      // The wall-clock deadline also ends it, since looper work and sync can take longer than the
      // sleeps.
      if (t >= ms || java.time.Instant.now().toEpochMilli() > end || stopWhenQuiet && (quiet = busy ? 0 : quiet + 50) >= 300) break;
      Thread.sleep(50);
      // Moves the looper clock by the 50 ms just slept, running the tasks that come due.
      looper.idleFor(Duration.ofMillis(50));
    }
  }

  /** Pending work: main-looper tasks due within the window, or a thread started since boot running or sleeping. */
  boolean busy(ShadowLooper looper, long window) {
    // A next time of 0 is not counted as a scheduled task.
    long next = looper.getNextScheduledTaskTime().toMillis();
    // Busy when the looper has work now, or a task due within the window, e.g. one 1500 ms ahead
    // with 1800 ms left.
    if (!looper.isIdle() || next > 0 && next - SystemClock.uptimeMillis() <= window) return true;
    // Otherwise a thread started since the host was created counts if it is RUNNABLE or its top
    // frame is Thread.sleep. The current thread and RenderThread are excluded, and blocked or
    // waiting threads do not count.
    return Thread.getAllStackTraces().entrySet().stream().anyMatch(e -> !baseline.contains(e.getKey())
        && e.getKey() != Thread.currentThread() && !e.getKey().getName().equals("RenderThread")
        && (e.getKey().getState() == Thread.State.RUNNABLE || e.getValue().length > 0
            && e.getValue()[0].getClassName().equals("java.lang.Thread") && e.getValue()[0].getMethodName().startsWith("sleep")));
  }

  void command(String line) {
    // p splits off the command word, and q splits the rest once more: "type note a b c" gives q =
    // [note, a b c].
    String[] p = line.split("\\s+", 2), q = (p.length > 1 ? p[1].trim() : "").split("\\s+", 2);
    try {
      switch (p[0]) {
        case "tap": tap(p.length > 1 ? p[1].trim() : ""); break;
        case "type":
          View v = find(q[0]);
          if (v instanceof EditText && !v.hasFocus() && v.requestFocus()) settle(Long.getLong("start.settle", 2000), true); // the finger is in the field first, and leaves the one before
          if (v instanceof EditText) ((EditText) v).setText(q.length > 1 ? q[1] : "");
          if (v instanceof EditText) ((EditText) v).setSelection(((EditText) v).length()); // the cursor after the typed text
          OUT.println(v instanceof EditText ? "typed into " + q[0] : (v == null ? "not found: " : "not a text field: ") + q[0]);
          break;
        case "back": back(); break;
        case "home": home(true); OUT.println("home: the app is in the background"); break;
        // screen, png, wait, am and unknown commands return without the settle below; wait and am
        // settle on their own.
        case "screen": OUT.print(screen()); return;
        // With no argument the file is screen.png in the working directory; otherwise the whole
        // rest of the line is the path.
        case "png": OUT.println(png(new File(q[0].isEmpty() ? "screen.png" : p[1].trim()))); return;
        case "wait": settle(Long.parseLong(q[0]), false); return;
        case "am": launch(q[0], extras(q.length > 1 ? q[1] : ""), LAUNCHERS.containsValue(q[0])); return;
        case "broadcast":
          Intent broadcast = new Intent(q[0]);
          extras(q.length > 1 ? q[1] : "").forEach(broadcast::putExtra);
          app().sendBroadcast(broadcast);
          OUT.println("broadcast " + q[0]);
          break;
        case "push":
          String id = Long.toString(SystemClock.uptimeMillis());
          // Task and message ids come from the current uptime, so each push gets its own.
          boolean taken = com.igexin.sdk.PushManager.getInstance().transmit("", "task" + id, "msg" + id,
              (p.length > 1 ? p[1].trim() : "").getBytes(StandardCharsets.UTF_8));
          OUT.println(taken ? "pushed" : "push not taken: the push service is not running");
          break;
        case "swipe": swipe(find(q[0]), q.length > 1 ? Float.parseFloat(q[1]) : 0); break;
        case "scan":
          byte[] code = (p.length > 1 ? p[1].trim() : "").getBytes(StandardCharsets.UTF_8);
          // The scanner broadcast's action can be changed with -Dscanner.action. The code goes out
          // as UTF-8 bytes together with their count.
          app().sendBroadcast(new Intent(System.getProperty("scanner.action", "android.intent.ACTION_DECODE_DATA"))
              .putExtra("barcode", code).putExtra("length", code.length));
          OUT.println("scanned " + p[1].trim());
          break;
        default: OUT.println("unknown command: " + p[0] + " (tap, type, swipe, back, home, screen, png, wait, scan, am, broadcast, push, quit)"); return;
      }
      // Every acting command then waits for the app to react, up to -Dstart.settle ms.
      settle(Long.getLong("start.settle", 2000), true);
    } catch (Throwable e) {
      OUT.println("error: " + e);
      e.printStackTrace();
    }
  }

  static Dialog dialog() {
    List<Dialog> shown = ShadowDialog.getShownDialogs();
    // The most recently shown dialog that is still showing, or null.
    for (int i = shown.size() - 1; i >= 0; i--) if (shown.get(i).isShowing()) return shown.get(i);
    return null;
  }
  static PopupWindow popup() {
    PopupWindow p = shadowOf(app()).getLatestPopupWindow();
    // Only the latest popup is considered.
    return p != null && p.isShowing() ? p : null;
  }
  /** The shown dialog's and popup's windows in the order they were shown: the last is on top. */
  static List<View> shown() {
    Dialog d = dialog();
    PopupWindow p = popup();
    List<View> shown = new ArrayList<>();
    for (View w : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
      // Keeps the global window list's order, filtered to the dialog's decor view and the popup's
      // root view.
      if (d != null && w == d.getWindow().getDecorView() || p != null && w == p.getContentView().getRootView()) shown.add(w);
    }
    return shown;
  }
  /** The window on top, which takes taps (and keys, if focusable): the dialog or popup shown last, or the activity's. */
  View window(boolean forKeys) {
    PopupWindow p = popup();
    List<View> shown = shown();
    // A non-focusable popup gets no keys, so back goes to the window below it.
    if (forKeys && p != null && !p.isFocusable()) shown.remove(p.getContentView().getRootView());
    // Falls back to the activity's window when no dialog or popup shows; this needs a non-empty
    // stack.
    return shown.isEmpty() ? top().activity().getWindow().getDecorView() : shown.get(shown.size() - 1);
  }

  static String idName(View v) {
    // Ids with nothing in the top eight bits, such as generated ids, have no resource name. They
    // are skipped, as are ids the resources cannot name.
    if (v.getId() == View.NO_ID || (v.getId() >>> 24) == 0) return null;
    try { return v.getResources().getResourceEntryName(v.getId()); } catch (RuntimeException e) { return null; }
  }
  /** The text of a text view, or its hint when empty. */
  static String text(TextView tv) {
    return tv.getText().length() > 0 ? tv.getText().toString() : tv.getHint() != null ? tv.getHint().toString() : "";
  }

  /** A shown view in the top window by id entry name, else by exact text (or hint of an empty field). */
  View find(String key) {
    // An id match anywhere in the window wins over a text match, so a label that happens to equal
    // an id name does not hide that view.
    View v = find(window(false), key, true);
    return v != null ? v : find(window(false), key, false);
  }
  static View find(View v, String key, boolean byId) {
    // A view that is not visible hides its whole subtree; an empty key never matches.
    if (v.getVisibility() != View.VISIBLE || key.isEmpty()) return null;
    // Depth-first search that returns the first match in child order.
    if (byId ? key.equals(idName(v)) : v instanceof TextView && key.equals(text((TextView) v))) return v;
    for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
      View f = find(((ViewGroup) v).getChildAt(i), key, byId);
      if (f != null) return f;
    }
    return null;
  }

  /** A tap goes, as a touch does, to the view or its nearest clickable ancestor (which takes the focus if
   *  a touch gives it one, as a text field); failing that, an adapter item gets an item click. Typing
   *  goes to a field the finger touched first. */
  void tap(String key) throws Exception {
    if (home) {
      for (android.service.notification.StatusBarNotification n : notices().getActiveNotifications()) {
        if (!key.equals(String.valueOf(n.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE)))) continue;
        if ((n.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) notices().cancel(n.getTag(), n.getId());
        n.getNotification().contentIntent.send();
        OUT.println("tapped notification " + key);
        return;
      }
      OUT.println("no notification: " + key);
      return;
    }
    View v = find(key);
    // Climbs from the found view through its parents; a null v skips straight to "not found".
    for (View u = v; u != null; u = u.getParent() instanceof View ? (View) u.getParent() : null) {
      if (u.isClickable()) {
        boolean enabled = u.isEnabled();
        // A view focusable in touch mode takes the focus before the click, as under a finger.
        if (enabled && u.isFocusableInTouchMode()) u.requestFocus();
        if (enabled) { u.setPressed(true); u.performClick(); u.setPressed(false); } // pressed, as under a finger
        OUT.println((enabled ? "tapped " : "disabled: ") + key);
        return;
      }
      // A row inside an AdapterView with no clickable view on the way up gets an item click at its
      // position instead.
      if (u.getParent() instanceof AdapterView) {
        AdapterView<?> list = (AdapterView<?>) u.getParent();
        int pos = list.getPositionForView(u);
        list.performItemClick(u, pos, list.getItemIdAtPosition(pos));
        OUT.println("tapped item " + pos + " of " + (idName(list) == null ? "list" : idName(list)));
        return;
      }
    }
    OUT.println(v == null ? "not found: " + key : "tapped " + key + " (nothing clickable there)");
  }

  /** A finger drags down the middle of a view by dp (up when negative): down, ten moves, up. */
  void swipe(View v, float dp) {
    if (v == null) {
      OUT.println("not found");
      return;
    }
    // Starts from the view's centre, in its own coordinates, with dp scaled by density. At xhdpi
    // (2.0), 100 dp moves 200 px in ten 20 px steps, 10 ms apart, and the up comes at 110 ms.
    float x = v.getWidth() / 2f, y = v.getHeight() / 2f, dy = dp * v.getResources().getDisplayMetrics().density;
    long t = SystemClock.uptimeMillis();
    v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
    for (int i = 1; i <= 10; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
    v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y + dy, 0));
    OUT.println("swiped " + (idName(v) != null ? idName(v) : "view") + " " + dp + "dp");
  }

  /** The Home key: the app's screen is stopped and its process falls to the background until an activity
   *  of it is opened again (`am`, a tapped notification). */
  boolean home;
  void home(boolean on) {
    // The app's process is reported as cached while at home and as foreground otherwise.
    ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo(app().getPackageName(), android.os.Process.myPid(), null);
    p.importance = on ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED : ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(p));
    // Only the top is stopped. sync keeps it stopped while home is set, and open() clears home
    // before starting anything.
    if (on) stop(top());
    home = on;
  }
  static NotificationManager notices() { return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE); }

  /** Back goes as a key press to the top window that takes keys; if the activity leaves it, onBackPressed. */
  void back() {
    View w = window(true);
    boolean handled = w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    handled |= w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    // onBackPressed is called only when neither key event was handled and the window is the
    // activity's own, so a dialog or popup that ignores back stays.
    if (!handled && w == top().activity().getWindow().getDecorView()) top().activity().onBackPressed();
    OUT.println("back");
  }

  /** The screen as text: activity, shown views with text or an id, dialog and popup (the one on top last), latest toast. */
  public String screen() {
    if (home) {
      StringBuilder b = new StringBuilder("home screen\n");
      for (android.service.notification.StatusBarNotification n : notices().getActiveNotifications()) {
        b.append("  notification ").append(n.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE)).append(": ")
            .append(n.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
      }
      return b.toString();
    }
    // The activity's window comes first, then each dialog or popup in the order shown, so the one
    // on top is last.
    StringBuilder b = new StringBuilder("activity " + top().activity().getClass().getName() + "\n");
    dump(top().activity().getWindow().getDecorView(), 1, b);
    Dialog d = dialog();
    for (View w : shown()) { // the one on top last
      if (d != null && w == d.getWindow().getDecorView()) dump(w, 1, b.append("dialog ").append(d.getClass().getName()).append('\n'));
      else dump(popup().getContentView(), 1, b.append("popup\n"));
    }
    String toast = ShadowToast.getTextOfLatestToast();
    boolean showing = SystemClock.uptimeMillis() - toastAt < 3500; // Toast.LENGTH_LONG
    if (toast != null) b.append(showing ? "toast: " : "last toast (gone): ").append(toast).append('\n');
    return b.toString();
  }

  /**
   * Only views with an id name or non-empty text are printed, indented two spaces per level. Their
   * children go one level deeper; other views pass their depth through, and views that are not
   * visible are skipped with their subtrees.
   */
  static void dump(View v, int depth, StringBuilder b) {
    if (v.getVisibility() != View.VISIBLE) return;
    String id = idName(v), kind = "<" + v.getClass().getSimpleName() + ">", text = null;
    if (v instanceof TextView && !text((TextView) v).isEmpty()) {
      text = ((TextView) v).getText().length() > 0 ? text((TextView) v) : "[" + text((TextView) v) + "]"; // hint
    }
    if (id != null || text != null) {
      b.append("  ".repeat(depth)).append(id != null ? id : kind);
      b.append(text != null ? ": " + text.replace("\n", "\\n") : " " + kind);
      // Checkboxes, switches and radio buttons show [x] or [ ].
      if (v instanceof CompoundButton) b.append(((CompoundButton) v).isChecked() ? " [x]" : " [ ]");
      b.append(v.isEnabled() ? "\n" : " (disabled)\n");
      depth++;
    }
    for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), depth, b);
  }

  /** Draws the activity's window, then any dialog and popup over it where they sit (the one shown last on top), into a PNG file. */
  String png(File file) throws Exception {
    View base = top().activity().getWindow().getDecorView();
    // The bitmap has the activity window's size, and dialogs and popups are placed within that
    // rectangle.
    Bitmap bitmap = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    base.draw(canvas);
    for (View w : shown()) {
      // A window without window layout params has no gravity or offsets to place it by, so it is
      // not drawn.
      if (!(w.getLayoutParams() instanceof WindowManager.LayoutParams)) continue;
      WindowManager.LayoutParams lp = (WindowManager.LayoutParams) w.getLayoutParams();
      // A dimming window darkens everything drawn so far by its dimAmount; 0.6 gives alpha 153.
      if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
      Rect at = new Rect();
      // Places the window by its gravity (TOP|START when none is set) and its x, y offsets; the
      // result is the canvas translation.
      Gravity.apply(lp.gravity == 0 ? Gravity.TOP | Gravity.START : lp.gravity, w.getWidth(), w.getHeight(),
          new Rect(0, 0, base.getWidth(), base.getHeight()), lp.x, lp.y, at);
      canvas.save();
      canvas.translate(at.left, at.top);
      w.draw(canvas);
      canvas.restore();
    }
    File abs = file.getAbsoluteFile();
    // Missing parent directories are created; the absolute path is returned for png to print.
    abs.getParentFile().mkdirs();
    try (FileOutputStream out = new FileOutputStream(abs)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    return abs.getPath();
  }
}
