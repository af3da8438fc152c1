/*
 * Tests how FilterConfig turns picks into the engine's config string. The value and path setters,
 * nextLightLeakBlend and loadChromaticLevel record choices per FilterType. buildConfigString emits
 * a command only for filters away from their default, and sets each filter's progressIndex to its
 * command's position in that string, or -1 when it has none.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import newgpuimage.util.FilterType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FilterConfigTest {

    @Test
    public void chainOfPicksBuildsTheEngineConfig() {
        FilterConfig config = new FilterConfig();
        config.setLutPath("lookup/Warm/asset_filter_1.jpg");
        config.setFilterValue(0.2f, FilterType.BRIGHTNESS);
        config.setLightLeakPath("lightleak/leak_5.jpg");
        config.setFilterValue(0.7f, FilterType.LightLeak);
        config.nextLightLeakBlend();

        assertEquals(" @adjust brightness 0.2 @adjust newlut lookup/Warm/asset_filter_1.jpg 1.0"
                + " @blend color lightleak/leak_5.jpg 70 0.0 0.0 1.0 1.0", config.buildConfigString());
        // The light leak's command is the third in the string, so its progressIndex is 2.
        assertEquals(2, config.getFilter(FilterType.LightLeak).progressIndex);
    }

    @Test
    public void valueBackAtDefaultDropsItsCommandAndShiftsLaterIndexes() {
        FilterConfig config = new FilterConfig();
        config.setFilterValue(0.2f, FilterType.BRIGHTNESS);
        config.setFilterValue(0.5f, FilterType.Whitebalance_Tint);
        config.buildConfigString();
        // Tint and temperature share one whitebalance command, the second after brightness, so the
        // temperature filter maps to index 1 too.
        assertEquals(1, config.getFilter(FilterType.Whitebalance_Temp).progressIndex);

        config.setFilterValue(0f, FilterType.BRIGHTNESS);
        // With brightness back at 0 its command is dropped, so whitebalance moves up to index 0
        // and brightness gets -1.
        assertEquals(" @adjust whitebalance 0.0 0.5", config.buildConfigString());
        assertEquals(-1, config.getFilter(FilterType.BRIGHTNESS).progressIndex);
        assertEquals(0, config.getFilter(FilterType.Whitebalance_Tint).progressIndex);
    }

    @Test
    public void picksReachTheConfigThroughTheirFilePathAndLevel() {
        FilterConfig config = new FilterConfig();
        DustFilterInfo dust = new DustFilterInfo();
        dust.filePath = "dust/dust_3.jpg";
        config.setGrainPath(dust.filePath);
        ThreeDFilterInfo threeD = new ThreeDFilterInfo();
        threeD.index = 7;
        config.loadChromaticLevel(threeD);
        config.setFilterValue(0.5f, FilterType.ThreeD_Effect);

        // The dust path becomes a colordodge blend at 100, and the 3D effect a chromaticabberation
        // command with level 7, taken from the index, and value 0.5.
        assertEquals(" @blend colordodge dust/dust_3.jpg 100 0.0 0.0 1.0 1.0 @adjust chromaticabberation 7 0.5",
                config.buildConfigString());
    }
}
