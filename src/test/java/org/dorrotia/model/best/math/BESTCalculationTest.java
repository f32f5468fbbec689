package org.dorrotia.model.best.math;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;

import org.dorrotia.app.dialogs.OptionModel;
import org.dorrotia.math.FuzzyNumber;
import org.dorrotia.model.best.data.BestModel;
import org.dorrotia.model.best.data.Chemical;
import org.dorrotia.model.best.data.DayBioaccumulationEntry;
import org.dorrotia.model.best.data.Human;
import org.dorrotia.model.best.data.HumanDiet;
import org.dorrotia.model.best.data.Invertebrate;
import org.dorrotia.model.best.data.Location;
import org.dorrotia.model.best.data.Predator;
import org.dorrotia.model.best.data.PredatorDiet;
import org.dorrotia.model.best.data.Species;
import org.dorrotia.model.best.reports.ActionLevel;
import org.dorrotia.model.best.reports.ChemicalSubReport;
import org.dorrotia.model.best.reports.FullLocationSubreport;
import org.dorrotia.model.best.reports.LocationRisk;
import org.junit.Test;

public class BESTCalculationTest {

	/*
	 * By hand. At Bay, Clam (lipid 0.02) holds PCB 100 and 300 ng/g; Flounder (lipid 0.04) eats Clam;
	 * Angler (70 kg, lifetime 70 y) eats both: fraction 1, 365 d/y, 0.02 kg/d, 35 y. PCB is organic,
	 * SSC 1, BMF 2, CSF 2 (mg/kg-d)^-1, RfD 2e-5 mg/kg-d, FDA action level 0.1 ppm, in group "Total PCB".
	 * ADD = ETC*1*365*0.02*35 / (70*35*365) = ETC*0.02/70;  LADD = ETC*365*0.02*35 / (70*70*365) = ADD/2.
	 * Clam:     ETC = 300/1000 (organics: the max)       = 0.3;  ADD = 8.5714e-5; LADD = 4.2857e-5;
	 *           CR = 2*LADD = 8.5714e-5;  NCR (full report: ADD) = ADD/2e-5 = 4.2857
	 * Flounder: ETC = 0.3*BMF 2*0.04/0.02                 = 1.2;  ADD = 3.4286e-4; LADD = 1.7143e-4;
	 *           CR = 3.4286e-4;  NCR = 17.143
	 * Bay total: CR = 4.2857e-4, NCR = 21.429.  EPA (LADD): Clam NCR = 4.2857e-5/2e-5 = 2.1429.
	 * Summary action level (mean 200 ng/g): 0.2 ppm > 0.1 ppm, so the "Total PCB" row exceeds it.
	 */
	@Test
	public void reportsCarryTheHandCalculatedRisks() {
		new OptionModel();
		BestModel m = new BestModel();
		Location bay = new Location("Bay");
		m.getLocationList().add(bay);
		Chemical total = new Chemical("Total PCB");
		total.setTotalChemical(true);
		Chemical pcb = new Chemical("PCB");
		pcb.setGroupChemical(total);
		pcb.setSteadyStateCorrection(FuzzyNumber.scalar(1));
		pcb.setBiomagnification(FuzzyNumber.scalar(2));
		pcb.setCancerSlope(FuzzyNumber.scalar(2));
		pcb.setReferenceDose(FuzzyNumber.scalar(2e-5));
		pcb.setFdaActionLevel(FuzzyNumber.scalar(0.1));
		pcb.setEcologicalEffectLevel(FuzzyNumber.scalar(1));
		m.getChemicalList().addAll(Arrays.asList(total, pcb));
		Invertebrate clam = new Invertebrate(m.getLocationList());
		clam.setName("Clam");
		clam.setLipid(FuzzyNumber.scalar(0.02));
		clam.getBioaccumulationTest(bay).getEntries().add(new DayBioaccumulationEntry(pcb, new ArrayList<Double>(Arrays.asList(100.0, 300.0))));
		Predator flounder = new Predator();
		flounder.setName("Flounder");
		flounder.setLipid(FuzzyNumber.scalar(0.04));
		flounder.getDietList().add(new PredatorDiet(flounder, clam));
		Human angler = new Human();
		angler.setName("Angler");
		angler.setBodyWeight(FuzzyNumber.scalar(70));
		angler.setLifetime(FuzzyNumber.scalar(70));
		for (Species prey : new Species[] { clam, flounder }) {
			HumanDiet d = new HumanDiet(angler, prey);
			d.setFractionIngested(FuzzyNumber.scalar(1));
			d.setFrequency(FuzzyNumber.scalar(365));
			d.setIngestionRate(FuzzyNumber.scalar(0.02));
			d.setExposureDuration(FuzzyNumber.scalar(35));
			angler.getDietList().add(d);
		}
		m.addSpecies(clam);
		m.addSpecies(flounder);
		m.addSpecies(angler);
		BESTCalculation calc = new BESTCalculation();
		calc.calculate(m);

		FullLocationSubreport loc = calc.getDetailReports().get(0).getReports().get(0).getLocationSubreports().get(0);
		near(4.2857e-4, loc.getCancerRisk(), 21.429, loc.getNonCancerRisk());
		// group total on, details off: one "Total PCB" row per diet path
		assertEquals(2, loc.getChemicalSubReport().size());
		ChemicalSubReport viaClam = loc.getChemicalSubReport().get(0), viaFlounder = loc.getChemicalSubReport().get(1);
		assertEquals("Total PCB Clam Clam", viaClam.getChemicalName() + " " + viaClam.getPreyName() + " " + viaClam.getDietName());
		assertEquals("Clam Flounder", viaFlounder.getPreyName() + " " + viaFlounder.getDietName());
		near(0.3, viaClam.getEdibleTissueConcentration(), 8.5714e-5, viaClam.getAverageDailyDose());
		near(4.2857e-5, viaClam.getLifetimeAverageDailyDose(), 8.5714e-5, viaClam.getCancerRisk());
		near(4.2857, viaClam.getNonCancerRisk(), 1.2, viaFlounder.getEdibleTissueConcentration());
		near(3.4286e-4, viaFlounder.getCancerRisk(), 17.143, viaFlounder.getNonCancerRisk());
		near(8.5714e-5, loc.getDietSubReports().get(0).getCancerRisk(), 17.143, loc.getDietSubReports().get(1).getNonCancerRisk());

		ActionLevel level = calc.getSummaryReports().get(0).getReports().get(0).getActionLevelSubreports().get(0)
				.getActionLevelSubreport().get(0).getActionLevels().get(0);
		assertEquals("Total PCB", level.getChemicalName());
		near(0.2, level.getMeanTissueConcentration2(), 0.1, level.getFdaActionLevel());
		assertEquals("Yes", level.getExceedsFdaActionLevel());
		assertEquals("No", level.getExceedsEcologicalEffectLevel());

		for (LocationRisk r : calc.getEpaReports().get(0).getReports().get(0).getRiskSubreports().get(0).getRisks())
			if (r.getSpeciesName().equals("Clam"))
				near(8.5714e-5, r.getCancerRisk(), 2.1429, r.getNonCancerRisk());
	}

	/** Two scalar results, each to 5 significant digits. */
	private static void near(double a, FuzzyNumber fa, double b, FuzzyNumber fb) {
		for (double[] v : new double[][] { { a, fa.getMinPossible(), fa.getMaxPossible() }, { b, fb.getMinPossible(), fb.getMaxPossible() } }) {
			assertEquals(v[0], v[1], Math.abs(v[0]) * 1e-4);
			assertEquals(v[0], v[2], Math.abs(v[0]) * 1e-4);
		}
	}
}
