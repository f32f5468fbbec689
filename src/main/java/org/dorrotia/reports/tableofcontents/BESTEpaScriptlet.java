/*
 * Builds the EPA report's table of contents after JasperReports initializes the report, appending
 * HeadingBean entries to the list held in the HeadingCollection variable. Each human subreport
 * adds one level-0 group and five level-2 sections. A single Selected Chemicals group follows,
 * with one level-1 entry per invertebrate.
 */
package org.dorrotia.reports.tableofcontents;

import java.util.ArrayList;

import net.sf.jasperreports.engine.JRDefaultScriptlet;
import net.sf.jasperreports.engine.JRScriptletException;

import org.dorrotia.model.best.reports.EpaHumanSubreport;
import org.dorrotia.model.best.reports.InvertebrateChemicalStatus;

public class BESTEpaScriptlet extends JRDefaultScriptlet{

    @Override
    public void afterReportInit() throws JRScriptletException {
        // The list is changed in place, so entries appear in the contents in the order they are
        // added here.
        ArrayList headings = (ArrayList)this.getVariableValue("HeadingCollection");
        ArrayList<EpaHumanSubreport> br = (ArrayList)this.getFieldValue("reports");
        // A null reports field skips the human groups, but the Selected Chemicals section is still
        // added.
        if (br != null)
            for (EpaHumanSubreport brs: br){
                
                headings.add(new HeadingBean(0,brs.getHumanName(),"HumanGroup"+ brs.getHumanName(), "#"));
                               
                // Each reference joins a prefix, the human name and "true"; for human name "Adult"
                // this gives "EstimatedRisksAdulttrue".
                headings.add(new HeadingBean(2,"Total Estimated Risks",                        "EstimatedRisks" + brs.getHumanName() + "true","#"));
                headings.add(new HeadingBean(2,"Seafood Non-Cancer Risk",                       "NonCancerRisk" + brs.getHumanName() + "true","#"));
                headings.add(new HeadingBean(2,"FDA Action Limit/Tolerance",                   "ActionLimit" + brs.getHumanName() + "true","#"));
                headings.add(new HeadingBean(2,"Ecological Effect Level",   "ComparisonMetals" + brs.getHumanName() + "true","#"));
                headings.add(new HeadingBean(2,"FDA Level of Concern",           "ComparisonOrganics" + brs.getHumanName() + "true","#"));
            
            }
        //summary for selected chemicals
        headings.add(new HeadingBean(0,"Selected Chemicals","SelectedChemicalsGroup", "#"));
        ArrayList<InvertebrateChemicalStatus> ics = (ArrayList)this.getFieldValue("chemicalStatus");
        for (InvertebrateChemicalStatus c : ics){
            // Each reference is the prefix plus the invertebrate name, for example
            // "ChemicalSelectGroupOyster".
            headings.add(new HeadingBean(1,c.getInvertebrate(),"ChemicalSelectGroup" + c.getInvertebrate(), "#"));
        }
    }
    
}
