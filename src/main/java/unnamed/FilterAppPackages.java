/*
 * Holds Android application package names as public static strings in one class. Each value is a
 * dotted package-style identifier, referenced by field name from elsewhere in the program. The
 * class has no methods and is never instantiated here; it only groups the constants.
 */
package unnamed;

public class FilterAppPackages {

    /**
     * These fields are static but not final, so any code may reassign one and every later reader
     * sees the new value.
     */
    public static String newYorkAnalog = "com.camerafilter.newyorkanalog.lomo.retro.filmfilter";
    public static String pinkLookCarbon = "com.pinklook.camerafilter.analogfilm.carbonapp";
    public static String ulook = "com.camerafilter.ulook";
    public static String lomoPalaro = "com.camerafilter.lomopalaro";
    public static String pinkAnalog = "com.camerafilter.pinkanalog";
    public static String drakRoom = "com.camerafilter.drakroomfilter.photogragher";
    public static String parisAnalog = "com.camerafilter.parisanalog";
    public static String greenAnalogLomo = "com.camerafilter.greenanalog.lomo.retro.filmfilter";
    public static String mujicamGreenTree = "com.camerafilter.mujicam.insta.greentree.retrofilter";
    public static String fujicamNineEight = "com.camerafilter.analogfilter.fujicam.nineeightcam";
    public static String canonCam = "com.camerafilter.analogfilter.canoncam";
    public static String colorCam = "com.camerafilter.colorcam";
    public static String coffeeProCamera = "com.camerafilter.coffeecamera.procamera";
    /**
     * Its value differs from coffeeProCamera only by one added final segment, so code comparing
     * package names must keep the two apart.
     */
    public static String coffeeProCameraHuawei = "com.camerafilter.coffeecamera.procamera.huawei";
    public static String kedakYellowSun = "com.camerafilter.kedakcam.insta.yellowsun.retrofilter";
    public static String vhsCamcorder = "com.vhs.cam.glitch.camcorder.vhs.vintage";
    public static String magFrameCollage = "com.mag.frame.collage.photo.editor.activity";
    public static String polaroidFuji = "com.filter.image.camera.film.polaroid.fuji";
    public static String autoBlurBackground = "com.autoblur.background.changer.image.neon.photoeditor";
    public static String fotoabFujicam = "com.fotoab.fujicam";
    public static String mmnewFujicamHuji = "com.mmnew.fujicam.huji.lightleak";
    public static String fotoabCollageMaker = "com.fotoab.collagemaker.photo.collage.insta.grid.inshot.analogfilm";
}
