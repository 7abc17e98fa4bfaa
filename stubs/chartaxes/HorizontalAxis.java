// Stands in for MPAndroidChart's XAxis under the renamed chartaxes.HorizontalAxis that Report uses.
package chartaxes;

public class HorizontalAxis {

    public enum LabelPosition { TOP, BOTTOM }

    public boolean drawGridLines = true;
    public boolean drawAxisLine = true;
    public LabelPosition position = LabelPosition.TOP;
}
