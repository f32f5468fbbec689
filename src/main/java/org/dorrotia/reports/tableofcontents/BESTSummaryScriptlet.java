/*
 * Builds the summary report's table of contents after JasperReports initializes the report, adding
 * HeadingBean entries to the HeadingCollection variable's list. Each human subreport adds a
 * level-0 group and three level-2 sections, with no location level between them. A Selected
 * Chemicals group then follows, with one level-1 entry per invertebrate.
 */
package org.dorrotia.reports.tableofcontents;

import java.util.ArrayList;

import net.sf.jasperreports.engine.JRDefaultScriptlet;
import net.sf.jasperreports.engine.JRScriptletException;

import org.dorrotia.model.best.reports.InvertebrateChemicalStatus;
import org.dorrotia.model.best.reports.SummaryHumanSubreport;

public class BESTSummaryScriptlet extends JRDefaultScriptlet{

    @Override
    public void afterReportInit() throws JRScriptletException {
        ArrayList headings = (ArrayList)this.getVariableValue("HeadingCollection");
        ArrayList<SummaryHumanSubreport> br = (ArrayList)this.getFieldValue("reports");
        // With a null reports field, only the Selected Chemicals part is added.
        if (br != null)
            for (SummaryHumanSubreport brs: br){
                
                headings.add(new HeadingBean(0,brs.getHumanName(),"HumanGroup"+ brs.getHumanName(), "#"));
                                
                // Each reference is the prefix, the human name, then "true"; human "Adult" gives
                // "TotalAdulttrue".
                headings.add(new HeadingBean(2,"Total Carcinogenic and Non-carcinogenic Risks",                        "Total" + brs.getHumanName() + "true","#"));
                headings.add(new HeadingBean(2,"FDA Action and Ecological Risk Levels",                       "FDA" + brs.getHumanName() + "true","#"));
                headings.add(new HeadingBean(2,"Contaminant Specific Carcinogenic and Non-carcinogenic Risks",                   "Specific" + brs.getHumanName() + "true","#"));
            
            }
        //summary for selected chemicals
        headings.add(new HeadingBean(0,"Selected Chemicals","SelectedChemicalsGroup", "#"));
        ArrayList<InvertebrateChemicalStatus> ics = (ArrayList)this.getFieldValue("chemicalStatus");
        for (InvertebrateChemicalStatus c : ics){
            headings.add(new HeadingBean(1,c.getInvertebrate(),"ChemicalSelectGroup" + c.getInvertebrate(), "#"));
        }
    }
    
}
