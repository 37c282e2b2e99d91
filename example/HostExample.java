// Example of the host program's calls, which the native host makes through JNI.
// Run: java -cp target/classes -Djava.library.path=target example/HostExample.java CLASS SIGNATURE [USER_CLASSPATH [LOG_FILE]]
import com.cyroro.javab.ClassUtil;
import com.cyroro.javab.IDLJavaVersion;
import com.cyroro.javab.ReflClass;
import com.cyroro.javab.jSession;

public class HostExample {
    public static void main(String[] args) {
        // The host's console: stubs/hostconsole.c stands in for it.
        System.loadLibrary("hostconsole");
        jSession session = new jSession();
        session.initVersionObject("0x10008", "2026-12-17", System.getProperty("os.name"), "1.0", "1.0.0");
        if (args.length > 2) ClassUtil.setUserClasspath(args[2]);
        if (args.length > 3) session.setLogfile(args[3]);
        session.startLogging();

        IDLJavaVersion version = session.getJavaBridgeSessionObject().getVersionObject();
        System.out.println("Bridge Version: " + version.getBridgeVersion());
        System.out.println("Java Version  : " + version.getJavaVersion());
        // Options 4: numeric and inheritance promotion of the arguments.
        String sig = ReflClass.getCtorSignatureByNameAndSig(args[0], args[1], 4);
        System.out.println(sig == null ? "No constructor of " + args[0] + " matches " + args[1]
                                       : "Constructor " + args[0] + sig);
        session.flushLogging();
        session.endSession();
    }
}
