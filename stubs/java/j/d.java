// Stand-in for kotlin.Unit (minified name j.d): Unit is final, so this is its own one-instance class.
package j;

public final class d {
    public static final d a = new d();

    private d() {
    }
}
