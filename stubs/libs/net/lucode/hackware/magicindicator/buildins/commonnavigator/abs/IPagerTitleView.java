// Stand-in for MagicIndicator's title view interface (library not served): a title view is told when it gains or loses selection.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
