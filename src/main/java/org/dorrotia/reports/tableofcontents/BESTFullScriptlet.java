/*
 * Builds the full report's table of contents after JasperReports initializes the report, appending
 * HeadingBean entries to the HeadingCollection variable's list. Each human subreport gets a
 * level-0 group. Each of its locations then gets a level-1 entry followed by four level-2
 * sections. One Selected Chemicals group, with a level-1 entry per invertebrate, closes the list.
 */
package org.dorrotia.reports.tableofcontents;

import java.util.ArrayList;

import net.sf.jasperreports.engine.JRDefaultScriptlet;
import net.sf.jasperreports.engine.JRScriptletException;

import org.dorrotia.model.best.reports.FullHumanSubreport;
import org.dorrotia.model.best.reports.FullLocationSubreport;
import org.dorrotia.model.best.reports.InvertebrateChemicalStatus;

public class BESTFullScriptlet extends JRDefaultScriptlet{

    @Override
    public void afterReportInit() throws JRScriptletException {
        ArrayList headings = (ArrayList)this.getVariableValue("HeadingCollection");
        ArrayList<FullHumanSubreport> br = (ArrayList)this.getFieldValue("reports");
        // When reports is null, the code skips straight to the Selected Chemicals group.
        if (br != null)
            for (FullHumanSubreport brs: br){
                // Every entry here gets "#" as its page index.
                headings.add(new HeadingBean(0,brs.getHumanName(),"HumanGroup"+ brs.getHumanName(), "#"));
                
                // Location references combine the human and location names, so the same location
                // under two humans stays distinct, for example "LocationGroupAdultBay" and
                // "LocationGroupChildBay".
                for (FullLocationSubreport lsr: brs.getLocationSubreports()){
                    //add location
                    headings.add(new HeadingBean(1,lsr.getLocationName(),"LocationGroup"+ brs.getHumanName()+lsr.getLocationName(), "#"));
                    //add subreports
                    headings.add(new HeadingBean(2,"General",                        "General" + brs.getHumanName() + lsr.getLocationName(),"#"));
                    headings.add(new HeadingBean(2,"Diet Report",                       "DietReport" + brs.getHumanName() + lsr.getLocationName(),"#"));
                    headings.add(new HeadingBean(2,"Prey Report",                   "PreyReport" + brs.getHumanName() + lsr.getLocationName(),"#"));
                    headings.add(new HeadingBean(2,"Chemical Report",   "ChemicalReport" +brs.getHumanName() +lsr.getLocationName(),"#"));
                }
            
            }
        //summary for selected chemicals
        headings.add(new HeadingBean(0,"Selected Chemicals","SelectedChemicalsGroup", "#"));
        ArrayList<InvertebrateChemicalStatus> ics = (ArrayList)this.getFieldValue("chemicalStatus");
        for (InvertebrateChemicalStatus c : ics){
            headings.add(new HeadingBean(1,c.getInvertebrate(),"ChemicalSelectGroup" + c.getInvertebrate(), "#"));
        }
    }
    
}
