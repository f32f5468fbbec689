/*
 * Rewrites a filled JasperReports print in place: each text element whose whole text is "#" and
 * that links to an anchor gets the page number of that anchor. A null print is returned as null.
 */
package org.dorrotia.app.etc;

import java.util.Map;

import net.sf.jasperreports.engine.JRPrintAnchorIndex;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;

public class ReportUtilz{

    public static JasperPrint fillContents(JasperPrint jasperPrint) {
        // Replaces "#" placeholders of anchor links with the target page number
        if(jasperPrint != null) {
            Map m = jasperPrint.getAnchorIndexes();
            for (int i = 0; i < jasperPrint.getPages().size(); i++)
                for (Object e : jasperPrint.getPages().get(i).getElements()) {
                    if (e instanceof JRPrintText) {
                        JRPrintText pt = (JRPrintText)e;
                        if (pt.getHyperlinkAnchor() != null && pt.getFullText().equals("#")) {
                            // Anchor page indexes count from zero, so an anchor on the first page
                            // yields "1". An anchor missing from the index leaves the "#" in
                            // place.
                            JRPrintAnchorIndex ai = (JRPrintAnchorIndex)m.get(pt.getHyperlinkAnchor());
                            if(ai!=null)
                                pt.setText(String.valueOf(ai.getPageIndex() + 1));
                        }
                    }
                }
        }
        return jasperPrint;
    }
	
}
