package unnamed;

/**
 * One network of an ad waterfall: its name (matched against AdType.curString()), the percent
 * chance that it is tried, and for the local ad its image and click links. An item built with only
 * a name is always tried.
 */
public class AdItem {
    public String name;
    public int percent = 100;
    public String imageUrl;
    public String clickUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPercent() {
        return percent;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }
}
