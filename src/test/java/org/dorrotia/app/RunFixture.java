package org.dorrotia.app;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;

import org.dorrotia.app.panels.ItemActions;
import org.dorrotia.app.project.ItemFacade;
import org.dorrotia.app.project.Project;
import org.dorrotia.math.FuzzyNumber;
import org.dorrotia.model.best.BestProject;
import org.dorrotia.model.best.ChemicalFacade;
import org.dorrotia.model.best.HumanFacade;
import org.dorrotia.model.best.InvertebrateFacade;
import org.dorrotia.model.best.LocationFacade;
import org.dorrotia.model.best.PredatorFacade;
import org.dorrotia.model.best.data.Chemical;
import org.dorrotia.model.best.data.DayBioaccumulationEntry;
import org.dorrotia.model.best.data.Human;
import org.dorrotia.model.best.data.HumanDiet;
import org.dorrotia.model.best.data.Invertebrate;
import org.dorrotia.model.best.data.Location;
import org.dorrotia.model.best.data.Predator;
import org.dorrotia.model.best.data.PredatorDiet;
import org.jdesktop.application.Application;

/**
 * A BEST project made by File > New, its items added with the Add item action on each selected
 * group and their values set on the items' models: PCB (organic) and Mercury (metal), Site A and
 * Site B, Clam and Worm, Flounder eating Worm, Angler eating Clam and Flounder.
 * By hand at Site A (ADD = ETC*350*0.0175/(70*365), LADD = ADD*30/70, CR = 2*LADD, NCR = ADD/RfD):
 * PCB via Clam ETC 200/1000 = 0.2, CR 4.11E-5, NCR 2.40; via Flounder ETC 0.07*2*0.03/0.02 = 0.21,
 * CR 4.32E-5, NCR 2.52; Mercury (mean) via Clam ETC 0.3, NCR 0.719; via Flounder ETC 0.3*3*1.5 = 1.35,
 * ADD 3.24E-4, LADD 1.39E-4, NCR 3.24; Site A: CR 8.42E-5, NCR 8.87.
 */
public class RunFixture {

	public static BestProject project() throws Exception {
		BestProject prj = (BestProject) TestApp.newBestProject();
		TestApp.edt(() -> {
			Chemical pcb = ((ChemicalFacade) add(prj, ChemicalFacade.class, "PCB")).getChemical();
			set(pcb, 1, 2, 2, 2e-5);
			Chemical hg = ((ChemicalFacade) add(prj, ChemicalFacade.class, "Mercury")).getChemical();
			hg.setType(Chemical.ChemicalType.METAL);
			set(hg, 1, 3, Double.NaN, 1e-4);
			Location a = ((LocationFacade) add(prj, LocationFacade.class, "Site A")).getLocation();
			Location b = ((LocationFacade) add(prj, LocationFacade.class, "Site B")).getLocation();
			Invertebrate clam = ((InvertebrateFacade) add(prj, InvertebrateFacade.class, "Clam")).getSpecies();
			clam.setLipid(FuzzyNumber.scalar(0.02));
			entry(clam, a, pcb, 100.0, 150.0, 200.0);
			entry(clam, a, hg, 0.2, 0.3, 0.4);
			entry(clam, b, pcb, 50.0);
			Invertebrate worm = ((InvertebrateFacade) add(prj, InvertebrateFacade.class, "Worm")).getSpecies();
			worm.setLipid(FuzzyNumber.scalar(0.02));
			entry(worm, a, pcb, 70.0);
			entry(worm, a, hg, 0.3);
			Predator flounder = ((PredatorFacade) add(prj, PredatorFacade.class, "Flounder")).getSpecies();
			flounder.setLipid(FuzzyNumber.scalar(0.03));
			flounder.getDietList().add(new PredatorDiet(flounder, worm));
			Human angler = ((HumanFacade) add(prj, HumanFacade.class, "Angler")).getSpecies();
			angler.setBodyWeight(FuzzyNumber.scalar(70));
			angler.setLifetime(FuzzyNumber.scalar(70));
			diet(angler, clam);
			diet(angler, flounder);
			prj.getModel().setCarcinogenicThreshold(FuzzyNumber.scalar(1e-5));
			prj.getModel().setNoncarcinogenicThreshold(FuzzyNumber.scalar(1));
		});
		return prj;
	}

	/** Selects the group of the class and runs Add item as its button does; names the new item. */
	static ItemFacade add(Project prj, Class<?> type, String name) {
		prj.selectItem(prj.getGroup(type));
		Application.getInstance().getContext().getActionMap(ItemActions.getInstance()).get("addItem")
				.actionPerformed(new ActionEvent(prj, 0, ""));
		ItemFacade f = (ItemFacade) prj.getSelectedItem();
		f.setName(name);
		return f;
	}

	static void set(Chemical c, double ssc, double bmf, double csf, double rfd) {
		c.setSteadyStateCorrection(FuzzyNumber.scalar(ssc));
		c.setBiomagnification(FuzzyNumber.scalar(bmf));
		if (!Double.isNaN(csf))
			c.setCancerSlope(FuzzyNumber.scalar(csf));
		c.setReferenceDose(FuzzyNumber.scalar(rfd));
	}

	static void entry(Invertebrate i, Location l, Chemical c, Double... reps) {
		i.getBioaccumulationTest(l).getEntries().add(new DayBioaccumulationEntry(c, new ArrayList<Double>(Arrays.asList(reps))));
	}

	static void diet(Human h, org.dorrotia.model.best.data.Species prey) {
		HumanDiet d = new HumanDiet(h, prey);
		d.setFractionIngested(FuzzyNumber.scalar(1));
		d.setFrequency(FuzzyNumber.scalar(350));
		d.setIngestionRate(FuzzyNumber.scalar(0.0175));
		d.setExposureDuration(FuzzyNumber.scalar(30));
		h.getDietList().add(d);
	}
}
