package shell.stub.core.flow.api.access.check;

/* Obfuscator probe read by the guard of the unused string decoder app.update2.UpdateHelper; returns 0. */
public class ShellProbe {
    public static int probe() {
        return 0;
    }
}
