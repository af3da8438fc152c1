package unnamed;

import java.util.ArrayList;

/** One aspect ratio of the ratio lists; 0:0 stands for a free ratio. */
public class RatioInfo {
    public String name;
    public int iconRes;
    public int selectedIconRes;
    public int widthRatio;
    public int heightRatio;

    public RatioInfo(String name, int iconRes, int selectedIconRes, int widthRatio, int heightRatio) {
        this.name = name;
        this.iconRes = iconRes;
        this.selectedIconRes = selectedIconRes;
        this.widthRatio = widthRatio;
        this.heightRatio = heightRatio;
    }

    /** The ratios offered by the collage and crop screens, square first. */
    public static ArrayList<RatioInfo> getRatioInfos() {
        int[][] ratios = {{1, 1}, {4, 5}, {5, 4}, {3, 4}, {4, 3}, {2, 3}, {3, 2}, {9, 16}, {16, 9}};
        ArrayList<RatioInfo> list = new ArrayList<>();
        for (int[] r : ratios) {
            list.add(new RatioInfo(r[0] + ":" + r[1], 0, 0, r[0], r[1]));
        }
        return list;
    }
}
