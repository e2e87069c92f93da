/*
 * Stand-in for the native library "ku3d" that com.weldator.ku3d.render.Canvas3D loads with
 * System.loadLibrary("ku3d"). The Java side declares no native methods, so the library only has
 * to load: this file is built by the pom with the machine's gcc into target/native/libku3d.so,
 * which surefire puts on java.library.path.
 */
int ku3d_stub_loaded(void)
{
    return 1;
}
