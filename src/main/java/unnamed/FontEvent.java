/*
 * Carries one font item as the payload of an event-bus post.
 */
package unnamed;

public class FontEvent {

    public BaseInfo font;

    public FontEvent(BaseInfo font) {
        this.font = font;
    }
}
