/*
 * Immutable table-of-contents entry holding a numeric level, display text, a reference string and
 * a page index, all set once by the constructor. The scriptlets use level 0 for groups, 1 for
 * sub-entries and 2 for sections.
 */
package org.dorrotia.reports.tableofcontents;

public class HeadingBean {
    private int headingType;
    private String headingText;
    private String reference;
    private String pageIndex;
    
    public HeadingBean(int type, String text, String reference, String pageIndex) {
        this.headingType = type;
        this.headingText = text;
        this.reference = reference;
        this.pageIndex = pageIndex;
    }

    public int getHeadingType() {
        return headingType;
    }

    public String getHeadingText() {
        return headingText;
    }

    public String getReference() {
        return reference;
    }

    public String getPageIndex() {
        return pageIndex;
    }

    
}
