package com.calbedor.uikit.banner.config;

/** How a banner indicator looks and where it sits: dot count and position, sizes, colours, place. */
public class IndicatorConfig {

    /** Gravity values: 0 left, 1 centre, 2 right. */
    public static final int LEFT = 0;
    public static final int CENTER = 1;
    public static final int RIGHT = 2;

    private int indicatorSize;
    private int currentPosition;
    private int gravity = CENTER;
    private int indicatorSpace = BannerConfig.INDICATOR_SPACE;
    private int normalWidth = BannerConfig.INDICATOR_NORMAL_WIDTH;
    private int selectedWidth = BannerConfig.INDICATOR_SELECTED_WIDTH;
    private int normalColor = BannerConfig.INDICATOR_NORMAL_COLOR1;
    private int selectedColor = BannerConfig.INDICATOR_SELECTED_COLOR1;
    private Margins margins = new Margins();

    /** Margins of the indicator view in its banner, in pixels. */
    public static class Margins {
        public int leftMargin;
        public int topMargin;
        public int rightMargin;
        public int bottomMargin;

        public Margins() {
            this(BannerConfig.INDICATOR_MARGIN);
        }

        public Margins(int margin) {
            this(margin, margin, margin, margin);
        }

        public Margins(int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
            this.leftMargin = leftMargin;
            this.topMargin = topMargin;
            this.rightMargin = rightMargin;
            this.bottomMargin = bottomMargin;
        }
    }

    public int getIndicatorSize() { return indicatorSize; }
    public void setIndicatorSize(int indicatorSize) { this.indicatorSize = indicatorSize; }
    public int getCurrentPosition() { return currentPosition; }
    public void setCurrentPosition(int currentPosition) { this.currentPosition = currentPosition; }
    public int getGravity() { return gravity; }
    public int getIndicatorSpace() { return indicatorSpace; }
    public int getNormalWidth() { return normalWidth; }
    public int getSelectedWidth() { return selectedWidth; }
    public int getNormalColor() { return normalColor; }
    public void setNormalColor(int normalColor) { this.normalColor = normalColor; }
    public int getSelectedColor() { return selectedColor; }
    public void setSelectedColor(int selectedColor) { this.selectedColor = selectedColor; }
    public Margins getMargins() { return margins; }
}
