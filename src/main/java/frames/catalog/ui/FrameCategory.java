/*
 * Pairs a category name with the FrameItems that CategoryAdapter shows as one home screen row.
 */
package frames.catalog.ui;

import java.util.List;

/** A catalogue category with its products. */
public class FrameCategory {
    public String name;
    public List<FrameItem> templates;

    public FrameCategory(String name, List<FrameItem> templates) {
        this.name = name;
        this.templates = templates;
    }
}
