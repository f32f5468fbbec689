/*
 * Turns a BestModel into detail, summary and EPA report objects. For each calculating human it
 * works out, per chemical and location, an edible tissue concentration, two daily doses and cancer
 * and non-cancer risks. calculatePredator and calculateInvertebrate do the per-chemical arithmetic
 * and return a Result. calculateHuman rolls these up per diet item and location for the detail
 * report, while getHumanSummaries files them in a location, prey species and chemical map that the
 * summary and EPA builders read. Every method reads the shared model field, so calculate or
 * setModel must run first. Group total and group detail rows depend on flags read from
 * OptionModel.getInstance().
 */
package org.dorrotia.model.best.math;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.dorrotia.app.dialogs.OptionModel;
import org.dorrotia.math.FuzzyNumber;
import org.dorrotia.model.best.data.BestModel;
import org.dorrotia.model.best.data.Chemical;
import org.dorrotia.model.best.data.DayBioaccumulationEntry;
import org.dorrotia.model.best.data.DayBioaccumulationTest;
import org.dorrotia.model.best.data.Human;
import org.dorrotia.model.best.data.HumanDiet;
import org.dorrotia.model.best.data.Invertebrate;
import org.dorrotia.model.best.data.Location;
import org.dorrotia.model.best.data.Predator;
import org.dorrotia.model.best.data.PredatorDiet;
import org.dorrotia.model.best.data.Species;
import org.dorrotia.model.best.reports.ActionLevel;
import org.dorrotia.model.best.reports.ChemicalStatus;
import org.dorrotia.model.best.reports.ChemicalSubReport;
import org.dorrotia.model.best.reports.DietSubReport;
import org.dorrotia.model.best.reports.EpaActionLimitSubreport;
import org.dorrotia.model.best.reports.EpaHumanSubreport;
import org.dorrotia.model.best.reports.EpaNonCancerRiskSubreport;
import org.dorrotia.model.best.reports.EpaReport;
import org.dorrotia.model.best.reports.EpaRiskSubreport;
import org.dorrotia.model.best.reports.FullHumanSubreport;
import org.dorrotia.model.best.reports.FullLocationSubreport;
import org.dorrotia.model.best.reports.FullReport;
import org.dorrotia.model.best.reports.InvertebrateChemicalStatus;
import org.dorrotia.model.best.reports.LocationActionLimit;
import org.dorrotia.model.best.reports.LocationNonCancerRisk;
import org.dorrotia.model.best.reports.LocationRisk;
import org.dorrotia.model.best.reports.PreySubReport;
import org.dorrotia.model.best.reports.RiskPerChemical;
import org.dorrotia.model.best.reports.SummaryHumanSubreport;
import org.dorrotia.model.best.reports.SummaryLevelSubreport;
import org.dorrotia.model.best.reports.SummaryLocationLevelSubreport;
import org.dorrotia.model.best.reports.SummaryLocationRiskSubreport;
import org.dorrotia.model.best.reports.SummaryReport;
import org.dorrotia.model.best.reports.SummaryRiskSubreport;

public class BESTCalculation
{
	/**
	 * Read by every calculation and report method with no null check, so calculate or setModel
	 * must set it before any of them runs.
	 */
	protected BestModel model;

	public BestModel getModel()
	{
		return model;
	}

	public void setModel(BestModel model)
	{
		this.model = model;
	}

	/**
	 * Formats today's date from the system clock as month/day/year for the report headers; a new
	 * SimpleDateFormat is built on each call rather than shared.
	 */
	private String getDateTime()
	{
		DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
		Date date = new Date();
		return dateFormat.format(date);
	}

	/**
	 * Only stores the model; no figures are computed here. They are produced later, when one of
	 * the get...Reports methods is called.
	 */
	public void calculate(BestModel model)
	{
		this.model = model;
	}

	/**
	 * Builds one location subreport per non-reference location by walking the human's diet: a
	 * predator diet item is broken down through each invertebrate it eats, and an invertebrate
	 * diet item is read directly. Risks sum upward at three levels: chemical results into a prey
	 * total, prey totals into a diet total, and diet totals into the location's cancer and
	 * non-cancer risk. useLadd chooses which dose is divided by the reference dose for non-cancer
	 * risk.
	 */
	private FullHumanSubreport calculateHuman(Human human, boolean useLadd)
	{
		FullHumanSubreport hsr = new FullHumanSubreport(human.getName());

		for (Location l : model.getLocationList())
		{
			// The reference location gets no subreport here; it reaches the summary and EPA
			// reports only as reference columns through getHumanSummaries.
			if (l == model.getReferenceLocation())
				continue;

			FullLocationSubreport lsr = new FullLocationSubreport(human.getName(), l.getName());
			// Running totals over all diet items at this location, later stored on the location
			// subreport.
			FuzzyNumber totalCrisk = new FuzzyNumber();
			FuzzyNumber totalNrisk = new FuzzyNumber();

			for (HumanDiet hd : human.getDietList())
			{
				FuzzyNumber pcRiskSum = new FuzzyNumber();
				FuzzyNumber pncRiskSum = new FuzzyNumber();

				// A diet item that is neither a Predator nor an Invertebrate falls through both
				// branches and still gets a diet row holding the starting sums.
				if (hd.getPrey() instanceof Predator)
				{
					Predator p = (Predator) hd.getPrey();

					for (PredatorDiet pd : p.getDietList())
					{
						Invertebrate i = pd.getPrey();
						FuzzyNumber pcRiskSumd = new FuzzyNumber();
						FuzzyNumber pncRiskSumd = new FuzzyNumber();
						// An invertebrate with no test at this location contributes nothing, not
						// even an empty prey row.
						DayBioaccumulationTest test = i.getBioaccumulationTest(l);
						if (test == null)
							continue;

						// Walks the model's chemical list rather than the test's entries, so rows
						// follow the model's chemical order; chemicals missing from the test, or
						// switched off on either the chemical or the entry, are skipped.
						for (Chemical c : model.getDetailChemicalList())
						{
							DayBioaccumulationEntry bt = test.getEntry(c);
							if (!c.isCalculating() || bt == null || !bt.isCalculating())
								continue;

							Result r = calculatePredator(human, hd, p, i, bt, useLadd);
							if (r == null)
								continue;

							// A row is written when at least one of the five values is defined. A
							// result that is undefined throughout, such as one whose chemical
							// lacks a steady state correction, is left out of the table but is
							// still added to the sums below.
							if (!r.getEdibleTissueConcentration().isUndefined() || !r.getAverageDailyDose().isUndefined() || !r.getLifetimeAverageDailyDose().isUndefined() || !r.getCancerRisk().isUndefined() || !r.getNonCancerRisk().isUndefined())
								lsr.addChemicalSubReport(new ChemicalSubReport(bt.getChemical().getName(), i.getName(), hd.getPrey().getName(), r.getEdibleTissueConcentration(), r.getAverageDailyDose(), r.getLifetimeAverageDailyDose(), r.getCancerRisk(), r.getNonCancerRisk(), bt.getChemical().getGroupChemical() != null ? bt.getChemical().getGroupChemical().toString() : ""));

							pcRiskSumd = pcRiskSumd.add(r.getCancerRisk());
							pncRiskSumd = pncRiskSumd.add(r.getNonCancerRisk());
						}

						// One prey row per invertebrate eaten by the predator, holding only that
						// invertebrate's sums; these then roll into the diet item's totals.
						lsr.addPreySubReport(new PreySubReport(i.getName(), hd.getPrey().getName(), pcRiskSumd, pncRiskSumd, i.getGroupCategory()));
						pcRiskSum = pcRiskSum.add(pcRiskSumd);
						pncRiskSum = pncRiskSum.add(pncRiskSumd);
					}
				}
				else if (hd.getPrey() instanceof Invertebrate)
				{
					Invertebrate i = (Invertebrate) hd.getPrey();
					DayBioaccumulationTest test = i.getBioaccumulationTest(l);
					if (test != null)
					{
						// Unlike the predator branch, this walks the test's own entries, so row
						// order follows the test rather than the model's chemical list.
						for (DayBioaccumulationEntry bt : test.getEntries())
						{
							if (!bt.getChemical().isCalculating() || !bt.isCalculating())
								continue;

							Result r = calculateInvertebrate(human, hd, bt, useLadd);
							if (r == null)
								continue;

							if (!r.getEdibleTissueConcentration().isUndefined() || !r.getAverageDailyDose().isUndefined() || !r.getLifetimeAverageDailyDose().isUndefined() || !r.getCancerRisk().isUndefined() || !r.getNonCancerRisk().isUndefined())
								lsr.addChemicalSubReport(new ChemicalSubReport(bt.getChemical().getName(), i.getName(), hd.getPrey().getName(), r.getEdibleTissueConcentration(), r.getAverageDailyDose(), r.getLifetimeAverageDailyDose(), r.getCancerRisk(), r.getNonCancerRisk(), bt.getChemical().getGroupChemical() != null ? bt.getChemical().getGroupChemical().toString() : ""));

							pcRiskSum = pcRiskSum.add(r.getCancerRisk());
							pncRiskSum = pncRiskSum.add(r.getNonCancerRisk());
						}

						// The prey row carries the same sums as the diet row, because here the
						// invertebrate is itself the diet item.
						lsr.addPreySubReport(new PreySubReport(i.getName(), hd.getPrey().getName(), pcRiskSum, pncRiskSum, i.getGroupCategory()));
					}
				}

				// Written for every diet item, including one with no test at this location, in
				// which case both sums keep their starting value.
				lsr.addDietSubReport(new DietSubReport(hd.getPrey().getName(), pcRiskSum, pncRiskSum, hd.getPrey().getGroupCategory()));
				totalCrisk = totalCrisk.add(pcRiskSum);
				totalNrisk = totalNrisk.add(pncRiskSum);
			}

			// The location's risks are the sums over all diet items of the per-diet cancer and
			// non-cancer totals.
			lsr.setCancerRisk(totalCrisk);
			lsr.setNonCancerRisk(totalNrisk);

			hsr.addLocationSubreport(lsr);
		}

		return hsr;
	}

	/**
	 * Computes the five values for one chemical entry carried up from an invertebrate into a
	 * predator that the human eats. A chemical lacking either a steady state correction or a
	 * biomagnification value yields a Result with all five values marked undefined. With scalar
	 * inputs, an organic chemical at concentration 500 with correction 2, biomagnification 3,
	 * predator lipid 0.06 and invertebrate lipid 0.02 gives a tissue concentration of 500 x 2 /
	 * 1000 x 3 x 0.06 / 0.02 = 9.
	 */
	public Result calculatePredator(Human human, HumanDiet hd, Predator predator, Invertebrate inv, DayBioaccumulationEntry bt, boolean useLadd)
	{
		FuzzyNumber etc = new FuzzyNumber();
		FuzzyNumber add = new FuzzyNumber();
		FuzzyNumber ladd = new FuzzyNumber();
		FuzzyNumber crisk = new FuzzyNumber();
		FuzzyNumber nrisk = new FuzzyNumber();

		if (!bt.getChemical().getSteadyStateCorrection().isUndefined() && !bt.getChemical().getBiomagnification().isUndefined())
		{
			double concentration;

			// Metals and organics each have their own model switch between the entry's maximum and
			// mean concentration.
			if (bt.getChemical().getType() == Chemical.ChemicalType.METAL)
				if (model.isMetalMaxMode())
					concentration = bt.getMaxConcentration();
				else
					concentration = bt.getMeanConcentration();
			else if (model.isOrganicMaxMode())
				concentration = bt.getMaxConcentration();
			else
				concentration = bt.getMeanConcentration();

			etc = FuzzyNumber.scalar(concentration).mult(bt.getChemical().getSteadyStateCorrection());

			// Organic concentrations are divided by 1000 before use; metal concentrations are used
			// unscaled.
			if (bt.getChemical().getType() == Chemical.ChemicalType.ORGANIC)
				etc = etc.div(FuzzyNumber.scalar(1000));

			// Biomagnification and the ratio of predator lipid to invertebrate lipid carry the
			// invertebrate's concentration up into the predator's tissue.
			etc = etc.mult(bt.getChemical().getBiomagnification()).mult(predator.getLipid()).div(inv.getLipid());
			// The human toxicity equivalence is applied only when it is defined; otherwise the
			// concentration is left as it is.
			if (!bt.getChemical().getHumanToxicityEquivalence().isUndefined())
				etc = etc.mult(bt.getChemical().getHumanToxicityEquivalence());

			// Exposure duration is multiplied in here and divided out again on the next line, so
			// this dose is intake per body weight per day. With tissue 9, fraction 1, frequency
			// 365, ingestion rate 0.1, duration 30 and body weight 70 it is 9 x 1 x 365 x 0.1 / 70
			// / 365, about 0.0129.
			add = etc.mult(hd.getFractionIngested()).mult(hd.getFrequency()).mult(hd.getIngestionRate()).mult(hd.getExposureDuration());
			add = add.div(human.getBodyWeight()).div(hd.getExposureDuration()).div(FuzzyNumber.scalar(365));

			// Same intake, spread over the human's lifetime instead of the exposure duration. With
			// the numbers above and a lifetime of 70 it is 9 x 365 x 0.1 x 30 / 70 / 70 / 365,
			// about 0.0055.
			ladd = etc.mult(hd.getFractionIngested()).mult(hd.getFrequency()).mult(hd.getIngestionRate()).mult(hd.getExposureDuration());
			ladd = ladd.div(human.getBodyWeight()).div(human.getLifetime()).div(FuzzyNumber.scalar(365));

			// When the chemical has a getTEF() chemical, the cancer slope and reference dose are
			// taken from that chemical instead; the concentration and doses above still come from
			// the entry's own chemical.
			Chemical chem = bt.getChemical();
			if (bt.getChemical().getTEF() != null)
				chem = bt.getChemical().getTEF();

			// Cancer risk always uses the lifetime dose, whatever useLadd says.
			if (!chem.getCancerSlope().isUndefined())
				crisk = ladd.mult(chem.getCancerSlope());
			else
				crisk.setUndefined(true);

			// useLadd picks either the lifetime dose or the plain daily dose as the numerator of
			// the non-cancer ratio.
			if (!chem.getReferenceDose().isUndefined())
			{
				if (useLadd)
					nrisk = ladd.div(chem.getReferenceDose());
				else
					nrisk = add.div(chem.getReferenceDose());
				
				// A reference dose equal to zero replaces the quotient with zero, so such a
				// chemical adds nothing to the non-cancer sums.
				if (chem.getReferenceDose().equals(FuzzyNumber.zero()))
					nrisk = FuzzyNumber.zero();
			}
			else
				nrisk.setUndefined(true);
		}
		else
		{
			// All five values are marked undefined together, so the callers' test for any defined
			// value leaves this chemical out of the row tables.
			etc.setUndefined(true);
			add.setUndefined(true);
			ladd.setUndefined(true);
			crisk.setUndefined(true);
			nrisk.setUndefined(true);
		}
		return new Result(etc, add, ladd, crisk, nrisk);
	}

	/**
	 * Follows the same steps as calculatePredator for a chemical entry in an invertebrate the
	 * human eats directly, but without the biomagnification and lipid ratio step. Biomagnification
	 * must still be defined for anything to be computed, even though this path never multiplies by
	 * it. With the earlier numbers the tissue concentration is 500 x 2 / 1000 = 1.
	 */
	public Result calculateInvertebrate(Human human, HumanDiet hd, DayBioaccumulationEntry bt, boolean useLadd)
	{
		FuzzyNumber etc = new FuzzyNumber();
		FuzzyNumber add = new FuzzyNumber();
		FuzzyNumber ladd = new FuzzyNumber();
		FuzzyNumber crisk = new FuzzyNumber();
		FuzzyNumber nrisk = new FuzzyNumber();

		if (!bt.getChemical().getSteadyStateCorrection().isUndefined() && !bt.getChemical().getBiomagnification().isUndefined())
		{
			double concentration;

			if (bt.getChemical().getType() == Chemical.ChemicalType.METAL)
				if (model.isMetalMaxMode())
					concentration = bt.getMaxConcentration();
				else
					concentration = bt.getMeanConcentration();
			else if (model.isOrganicMaxMode())
				concentration = bt.getMaxConcentration();
			else
				concentration = bt.getMeanConcentration();

			etc = FuzzyNumber.scalar(concentration).mult(bt.getChemical().getSteadyStateCorrection());

			if (bt.getChemical().getType() == Chemical.ChemicalType.ORGANIC)
				etc = etc.div(FuzzyNumber.scalar(1000));

			if (!bt.getChemical().getHumanToxicityEquivalence().isUndefined())
				etc = etc.mult(bt.getChemical().getHumanToxicityEquivalence());

			add = etc.mult(hd.getFractionIngested()).mult(hd.getFrequency()).mult(hd.getIngestionRate()).mult(hd.getExposureDuration());
			add = add.div(human.getBodyWeight()).div(hd.getExposureDuration()).div(FuzzyNumber.scalar(365));

			ladd = etc.mult(hd.getFractionIngested()).mult(hd.getFrequency()).mult(hd.getIngestionRate()).mult(hd.getExposureDuration());
			ladd = ladd.div(human.getBodyWeight()).div(human.getLifetime()).div(FuzzyNumber.scalar(365));

			// The cancer slope and reference dose come from the getTEF() chemical when one is set,
			// as in calculatePredator.
			Chemical chem = bt.getChemical();
			if (bt.getChemical().getTEF() != null)
				chem = bt.getChemical().getTEF();

			if (!chem.getCancerSlope().isUndefined())
				crisk = ladd.mult(chem.getCancerSlope());
			else
				crisk.setUndefined(true);

			if (!chem.getReferenceDose().isUndefined())
			{
				if (useLadd)
					nrisk = ladd.div(chem.getReferenceDose());
				else
					nrisk = add.div(chem.getReferenceDose());
				
				// A zero reference dose gives a non-cancer risk of zero, the same rule as in
				// calculatePredator.
				if (chem.getReferenceDose().equals(FuzzyNumber.zero()))
					nrisk = FuzzyNumber.zero();
			}
			else
				nrisk.setUndefined(true);
		}
		else
		{
			etc.setUndefined(true);
			add.setUndefined(true);
			ladd.setUndefined(true);
			crisk.setUndefined(true);
			nrisk.setUndefined(true);
		}

		return new Result(etc, add, ladd, crisk, nrisk);
	}

	/**
	 * Maps every location in the model, the reference location included, to each diet item's prey
	 * species and then to a Result per calculating chemical, limited to the given invertebrate. A
	 * predator diet item counts only the diet entries whose prey is that invertebrate, and a
	 * direct invertebrate item counts only if it is that invertebrate. Every diet item gets an
	 * inner map, which may be empty. Entry calculating flags are not checked here; the report
	 * builders check them afterwards.
	 */
	private HashMap<Location, HashMap<Species, HashMap<Chemical, Result>>> getHumanSummaries(Human h, Invertebrate invertebrate, boolean useLadd)
	{
		HashMap<Location, HashMap<Species, HashMap<Chemical, Result>>> result = new HashMap<Location, HashMap<Species, HashMap<Chemical, Result>>>();

		for (Location l : model.getLocationList())
		{
			HashMap<Species, HashMap<Chemical, Result>> lresult = new HashMap<Species, HashMap<Chemical, Result>>();
			for (HumanDiet hd : h.getDietList())
			{
				HashMap<Chemical, Result> res = new HashMap<Chemical, Result>();
				for (Chemical c : model.getDetailChemicalList())
				{
					if (!c.isCalculating())
						continue;

					if (hd.getPrey() instanceof Predator)
					{
						Predator p = (Predator) hd.getPrey();

						for (PredatorDiet pd : p.getDietList())
						{
							Invertebrate i = pd.getPrey();
							// Compared by identity, so only the one invertebrate being summarised
							// is used. If a predator lists it more than once, the last matching
							// diet entry's Result replaces earlier ones for each chemical.
							if (i != invertebrate || i.getBioaccumulationTest(l) == null)
								continue;

							DayBioaccumulationEntry bt = i.getBioaccumulationTest(l).getEntry(c);
							if (bt == null)
								continue;

							Result r = calculatePredator(h, hd, p, i, bt, useLadd);
							if (r != null)
								res.put(c, r);
						}
					}
					else if (hd.getPrey() instanceof Invertebrate)
					{
						Invertebrate i = (Invertebrate) hd.getPrey();
						if (i != invertebrate || i.getBioaccumulationTest(l) == null)
							continue;

						DayBioaccumulationEntry bt = i.getBioaccumulationTest(l).getEntry(c);
						if (bt == null)
							continue;

						Result r = calculateInvertebrate(h, hd, bt, useLadd);
						if (r != null)
							res.put(c, r);
					}
				}
				// Keyed by prey species, so two diet items with the same prey share one key and
				// the later item's map replaces the earlier one.
				lresult.put(hd.getPrey(), res);
			}
			result.put(l, lresult);
		}
		return result;
	}

	/**
	 * Produces a one-element list holding a full report with a header, a chemical status table per
	 * invertebrate, and a FullHumanSubreport per calculating human, with optional group total
	 * rows. Returns null if the thread is interrupted between species.
	 */
	public ArrayList<FullReport> getDetailReports()
	{
		FullReport fullReport = new FullReport();
		fullReport.setProjectName(model.getName());
		fullReport.setProjectNumber(model.getProjectNumber());
		fullReport.setVersion("DORROTIA 4.0");
		fullReport.setProjectFile(model.getProjectFile());
		fullReport.setChemicalFile(model.getChemicalFile());
		fullReport.setChemicalFile(model.getChemicalFile());
		fullReport.setDate(getDateTime());

		if (OptionModel.getInstance() != null)
			fullReport.setUserName(OptionModel.getInstance().getUserName());

		// The status table lists, for each invertebrate, every model chemical at a non-reference
		// test location whose entry exists and is calculating, marked "X".
		for (Species species : model.getSpeciesList())
			if (species instanceof Invertebrate)
			{
				Invertebrate i = (Invertebrate) species;
				InvertebrateChemicalStatus ins = new InvertebrateChemicalStatus(i.getName());

				for (DayBioaccumulationTest test : i.getBioaccumulationTests())
					if (model.getReferenceLocation() != test.getLocation())
						for (Chemical c : model.getChemicalList())
						{
							DayBioaccumulationEntry de = test.getEntry(c);
							if (de != null && de.isCalculating())
								ins.getStatus().add(new ChemicalStatus(c.getName(), c.getType().toString(), test.getLocation().getName(), "X"));
						}

				fullReport.getChemicalStatus().add(ins);
			}

		for (Species species : model.getSpeciesList())
		{
			if (species instanceof Human && ((Human) species).isCalculating())
			{
				Human h = (Human) species;

				// Non-cancer risk in the detail report always uses the plain daily dose (useLadd
				// is false), whereas the summary and EPA reports follow model flags.
				FullHumanSubreport hs = calculateHuman(h, false);

				if (hs != null)
				{
					fullReport.getReports().add(hs);

					for (FullLocationSubreport ls : hs.getLocationSubreports())
					{
						for (int i = 0; i < ls.getDietSubReports().size(); ++i)
						{
							DietSubReport dr = ls.getDietSubReports().get(i);
							// With group totals on, each diet row that has a group name adds into
							// a total row named after the group. That total is created the first
							// time the group is seen and inserted just before its first member.
							if (OptionModel.getInstance().isGroupTotalShown() && dr.getGroupName().trim().length() > 0)
							{
								DietSubReport tr = ls.getDietSubReport(dr.getGroupName().trim());
								if (tr == null)
								{
									tr = new DietSubReport(dr.getGroupName().trim(), new FuzzyNumber(), new FuzzyNumber(), "");
									// Inserting at i pushes the current row to i + 1; the extra
									// increment, together with the loop's own, moves past the
									// member so it is not added twice. Example: rows [A(g), B(g)]
									// become [g, A, B] with g = A + B.
									ls.getDietSubReports().add(i, tr);
									i++;
								}

								tr.setCancerRisk(tr.getCancerRisk().add(dr.getCancerRisk()));
								tr.setNonCancerRisk(tr.getNonCancerRisk().add(dr.getNonCancerRisk()));
							}
						}

						// With group details hidden, every row that has a group name is removed,
						// leaving ungrouped rows and the totals, whose group name is empty; i
						// advances only when a row stays.
						for (int i = 0; i < ls.getDietSubReports().size();)
							if (!OptionModel.getInstance().isGroupDetailsShown() && ls.getDietSubReports().get(i).getGroupName().trim().length() > 0)
								ls.getDietSubReports().remove(i);
							else
								i++;

						for (int i = 0; i < ls.getPreySubReports().size(); ++i)
						{
							PreySubReport cr = ls.getPreySubReports().get(i);
							if (OptionModel.getInstance().isGroupTotalShown() && cr.getGroupName().trim().length() > 0)
							{
								// Prey totals are matched on both group name and diet name, so
								// each diet item gets its own group total.
								PreySubReport tr = ls.getPreySubReport(cr.getGroupName().trim(), cr.getDietName());
								if (tr == null)
								{
									tr = new PreySubReport(cr.getGroupName().trim(), cr.getDietName(), new FuzzyNumber(), new FuzzyNumber(), "");
									ls.getPreySubReports().add(i, tr);
									i++;
								}

								tr.setCancerRisk(tr.getCancerRisk().add(cr.getCancerRisk()));
								tr.setNonCancerRisk(tr.getNonCancerRisk().add(cr.getNonCancerRisk()));
							}
						}

						for (int i = 0; i < ls.getPreySubReports().size();)
							if (!OptionModel.getInstance().isGroupDetailsShown() && ls.getPreySubReports().get(i).getGroupName().trim().length() > 0)
								ls.getPreySubReports().remove(i);
							else
								i++;

						for (int i = 0; i < ls.getChemicalSubReport().size(); ++i)
						{
							ChemicalSubReport cr = ls.getChemicalSubReport().get(i);
							if (OptionModel.getInstance().isGroupTotalShown() && cr.getGroupName().trim().length() > 0)
							{
								// Chemical totals are matched on group name, prey and diet, and
								// all five values are summed, not only the two risks.
								ChemicalSubReport tr = ls.getChemicalSubReport(cr.getGroupName().trim(), cr.getPreyName(), cr.getDietName());
								if (tr == null)
								{
									tr = new ChemicalSubReport(cr.getGroupName().trim(), cr.getPreyName(), cr.getDietName(), new FuzzyNumber(), new FuzzyNumber(), new FuzzyNumber(), new FuzzyNumber(), new FuzzyNumber(), "");
									ls.getChemicalSubReport().add(i, tr);
									i++;
								}

								tr.setEdibleTissueConcentration(tr.getEdibleTissueConcentration().add(cr.getEdibleTissueConcentration()));
								tr.setAverageDailyDose(tr.getAverageDailyDose().add(cr.getAverageDailyDose()));
								tr.setLifetimeAverageDailyDose(tr.getLifetimeAverageDailyDose().add(cr.getLifetimeAverageDailyDose()));
								tr.setCancerRisk(tr.getCancerRisk().add(cr.getCancerRisk()));
								tr.setNonCancerRisk(tr.getNonCancerRisk().add(cr.getNonCancerRisk()));
							}
						}

						for (int i = 0; i < ls.getChemicalSubReport().size();)
							if (!OptionModel.getInstance().isGroupDetailsShown() && ls.getChemicalSubReport().get(i).getGroupName().trim().length() > 0)
								ls.getChemicalSubReport().remove(i);
							else
								i++;
					}
				}
			}

			// Thread.interrupted also clears the interrupt flag; returning null lets a cancelled
			// run stop after the current species.
			if (Thread.interrupted())
				return null;
		}

		ArrayList<FullReport> fullReports = new ArrayList<FullReport>();
		fullReports.add(fullReport);

		return fullReports;
	}

	/**
	 * Produces a one-element list with a summary report. For each calculating human and each
	 * invertebrate in the model it builds a table of total risks, a table of per-chemical risks
	 * and a table of action levels, each with one subreport per non-reference location. Non-cancer
	 * risks use the lifetime dose unless the model's summary average-daily-dose flag is set.
	 */
	public ArrayList<SummaryReport> getSummaryReports()
	{
		SummaryReport summaryReport = new SummaryReport();
		summaryReport.setProjectName(model.getName());
		summaryReport.setProjectNumber(model.getProjectNumber());
		summaryReport.setVersion("DORROTIA 4.0");
		summaryReport.setDate(getDateTime());
		summaryReport.setProjectFile(model.getProjectFile());
		summaryReport.setChemicalFile(model.getChemicalFile());
		summaryReport.setChemicalFile(model.getChemicalFile());

		if (OptionModel.getInstance() != null)
			summaryReport.setUserName(OptionModel.getInstance().getUserName());

		for (Species species : model.getSpeciesList())
			if (species instanceof Invertebrate)
			{
				Invertebrate i = (Invertebrate) species;
				InvertebrateChemicalStatus ins = new InvertebrateChemicalStatus(i.getName());

				for (DayBioaccumulationTest test : i.getBioaccumulationTests())
					if (model.getReferenceLocation() != test.getLocation())
						for (Chemical c : model.getChemicalList())
						{
							DayBioaccumulationEntry de = test.getEntry(c);
							if (de != null && de.isCalculating())
								ins.getStatus().add(new ChemicalStatus(c.getName(), c.getType().toString(), test.getLocation().getName(), "X"));
						}

				summaryReport.getChemicalStatus().add(ins);
			}

		for (Species species : model.getSpeciesList())
		{
			if (species instanceof Human)
			{
				Human h = (Human) species;
				if (!h.isCalculating())
					continue;

				SummaryHumanSubreport ss = new SummaryHumanSubreport(h.getName());

				for (Species s : model.getSpeciesList())
				{
					if (!(s instanceof Invertebrate))
						continue;

					SummaryRiskSubreport trsb = new SummaryRiskSubreport(h.getName(), s.getName());
					trsb.setTitle("Total Carcinogenic and Non-carcinogenic Risks");
					trsb.setType("Total");

					SummaryRiskSubreport rsb = new SummaryRiskSubreport(h.getName(), s.getName());
					rsb.setTitle("Contaminant Specific Carcinogenic and Non-carcinogenic Risks");
					rsb.setType("Specific");

					SummaryLevelSubreport lsb = new SummaryLevelSubreport(h.getName(), s.getName());

					// The map also holds the reference location, which supplies the reference
					// columns below.
					HashMap<Location, HashMap<Species, HashMap<Chemical, Result>>> results = getHumanSummaries(h, (Invertebrate) s, !model.isSummaryUseAverageDailyDose());

					// Iterates the HashMap's key set, so locations come out in no guaranteed
					// order, unlike the EPA report, which walks the model's location list.
					for (Location l : results.keySet())
					{
						if (l == model.getReferenceLocation())
							continue;

						SummaryLocationRiskSubreport srs = new SummaryLocationRiskSubreport(l.getName());
						SummaryLocationRiskSubreport tsrs = new SummaryLocationRiskSubreport(l.getName());

						for (Species s1 : results.get(l).keySet())
						{
							FuzzyNumber totalCrisk = new FuzzyNumber();
							FuzzyNumber totalNrisk = new FuzzyNumber();
							FuzzyNumber totalCriskR = new FuzzyNumber();
							FuzzyNumber totalNriskR = new FuzzyNumber();

							for (Chemical c : model.getDetailChemicalList())
							{
								Result r = results.get(l).get(s1).get(c);

								// r is non-null only when this invertebrate's test and entry exist
								// at this location, so the chained lookups here cannot hit null
								// once r passes.
								if (r != null && ((Invertebrate) s).getBioaccumulationTest(l).getEntry(c).isCalculating())
								{
									RiskPerChemical risk = new RiskPerChemical(c.getName(), s1.getName());
									// A per-chemical row is made only when at least one risk is
									// defined. Exceed flags compare against the model thresholds
									// inclusively, so a risk equal to its threshold counts as
									// exceeding.
									if (!r.getCancerRisk().isUndefined() || !r.getNonCancerRisk().isUndefined())
									{
										risk.setCancerRisk(r.getCancerRisk());
										risk.setNonCancerRisk(r.getNonCancerRisk());
										risk.setExceedCancerRisk(r.getCancerRisk().isMoreAndEqual(model.getCarcinogenicThreshold()));
										risk.setExceedNonCancerRisk(r.getNonCancerRisk().isMoreAndEqual(model.getNoncarcinogenicThreshold()));

										if (model.getReferenceLocation() != null)
										{
											// Reference risks come from the same prey species and
											// chemical at the reference location. If there is no
											// Result there, the reference cells stay unset and the
											// reference totals skip this chemical.
											Result r1 = results.get(model.getReferenceLocation()).get(s1).get(c);
											if (r1 != null)
											{
												risk.setCancerRiskReference(r1.getCancerRisk());
												risk.setNonCancerRiskReference(r1.getNonCancerRisk());
												totalCriskR = totalCriskR.add(r1.getCancerRisk());
												totalNriskR = totalNriskR.add(r1.getNonCancerRisk());
											}
										}

										// Prey species that have a group category add into a row
										// keyed by chemical name and group category. The exceed
										// flags are recomputed after each addition, so they
										// reflect the running total, and the individual row is
										// kept only when group details are shown.
										if (OptionModel.getInstance().isGroupTotalShown() && s1.getGroupCategory().trim().length() > 0)
										{
											RiskPerChemical tr = srs.getRiskPerChemical(c.getName(), s1.getGroupCategory());
											if (tr == null)
											{
												tr = new RiskPerChemical(c.getName(), s1.getGroupCategory());
												srs.addRisk(tr);
											}

											tr.setCancerRisk(tr.getCancerRisk().add(r.getCancerRisk()));
											tr.setNonCancerRisk(tr.getNonCancerRisk().add(r.getNonCancerRisk()));

											if (model.getReferenceLocation() != null)
											{
												Result r1 = results.get(model.getReferenceLocation()).get(s1).get(c);
												if (r1 != null)
												{
													tr.setCancerRiskReference(tr.getCancerRiskReference().add(r1.getCancerRisk()));
													tr.setNonCancerRiskReference(tr.getNonCancerRiskReference().add(r1.getNonCancerRisk()));
												}
											}

											tr.setExceedCancerRisk(tr.getCancerRisk().isMoreAndEqual(model.getCarcinogenicThreshold()));
											tr.setExceedNonCancerRisk(tr.getNonCancerRisk().isMoreAndEqual(model.getNoncarcinogenicThreshold()));

											if (OptionModel.getInstance().isGroupDetailsShown())
												srs.addRisk(risk);
										}
										else
											srs.addRisk(risk);
									}

									// The species total takes every result that passed the check
									// above, including ones whose row was not made because both
									// risks were undefined.
									totalCrisk = totalCrisk.add(r.getCancerRisk());
									totalNrisk = totalNrisk.add(r.getNonCancerRisk());
								}
							}

							// One "Total" row per prey species combines all its chemicals and
							// follows the same grouping rule as the per-chemical rows.
							RiskPerChemical risk = new RiskPerChemical("Total", s1.getName());
							risk.setCancerRisk(totalCrisk);
							risk.setNonCancerRisk(totalNrisk);
							risk.setCancerRiskReference(totalCriskR);
							risk.setNonCancerRiskReference(totalNriskR);

							risk.setExceedCancerRisk(totalCrisk.isMoreAndEqual(model.getCarcinogenicThreshold()));
							risk.setExceedNonCancerRisk(totalNrisk.isMoreAndEqual(model.getNoncarcinogenicThreshold()));

							if (OptionModel.getInstance().isGroupTotalShown() && s1.getGroupCategory().trim().length() > 0)
							{
								RiskPerChemical tr = tsrs.getRiskPerChemical("Total", s1.getGroupCategory());
								if (tr == null)
								{
									tr = new RiskPerChemical("Total", s1.getGroupCategory());
									tsrs.addRisk(tr);
								}

								tr.setCancerRisk(tr.getCancerRisk().add(totalCrisk));
								tr.setNonCancerRisk(tr.getNonCancerRisk().add(totalNrisk));
								tr.setCancerRiskReference(tr.getCancerRiskReference().add(totalCriskR));
								tr.setNonCancerRiskReference(tr.getNonCancerRiskReference().add(totalNriskR));
								tr.setExceedCancerRisk(tr.getCancerRisk().isMoreAndEqual(model.getCarcinogenicThreshold()));
								tr.setExceedNonCancerRisk(tr.getNonCancerRisk().isMoreAndEqual(model.getNoncarcinogenicThreshold()));

								if (OptionModel.getInstance().isGroupDetailsShown())
									tsrs.addRisk(risk);
							}
							else
								tsrs.addRisk(risk);
						}

						rsb.getRiskSubreports().add(srs);
						trsb.getRiskSubreports().add(tsrs);

						// Action levels for this location come straight from the invertebrate's
						// test, not from the diet. A chemical needs both an FDA action level and
						// an ecological effect level to appear.
						SummaryLocationLevelSubreport als = new SummaryLocationLevelSubreport(l.getName());
						for (Chemical c : model.getDetailChemicalList())
						{
							if (((Invertebrate) s).getBioaccumulationTest(l) == null)
								continue;

							DayBioaccumulationEntry bt = ((Invertebrate) s).getBioaccumulationTest(l).getEntry(c);
							if (bt == null || c.getFdaActionLevel().isUndefined() || c.getEcologicalEffectLevel().isUndefined())
								continue;

							// The second mean tissue concentration includes the steady state
							// correction, and for organics both values are divided by 1000.
							// Example: an organic mean of 2500 with correction 1.2 gives 2.5 and
							// 3.0, and an FDA action level of 2 then makes "Yes".
							FuzzyNumber mtc = c.getSteadyStateCorrection().mult(FuzzyNumber.scalar(bt.getMeanConcentration()));

							ActionLevel al = new ActionLevel(c.getName());
							if (c.getType() == Chemical.ChemicalType.METAL)
							{
								al.setMeanTissueConcentration(FuzzyNumber.scalar(bt.getMeanConcentration()));
								al.setMeanTissueConcentration2(mtc);
							}
							else
							{
								al.setMeanTissueConcentration(FuzzyNumber.scalar(bt.getMeanConcentration()).div(FuzzyNumber.scalar(1000)));
								al.setMeanTissueConcentration2(mtc.div(FuzzyNumber.scalar(1000)));
							}

							al.setFdaActionLevel(c.getFdaActionLevel());
							// Exceedance is a strict greater-than on the corrected concentration,
							// so a value equal to the level gives "No", unlike the inclusive risk
							// thresholds.
							if (!c.getFdaActionLevel().isUndefined() && al.getMeanTissueConcentration2().isMore(c.getFdaActionLevel()))
								al.setExceedsFdaActionLevel("Yes");
							else
								al.setExceedsFdaActionLevel("No");

							al.setEcologicalEffectLevel(c.getEcologicalEffectLevel());
							if (!c.getEcologicalEffectLevel().isUndefined() && al.getMeanTissueConcentration2().isMore(c.getEcologicalEffectLevel()))
								al.setExceedsEcologicalEffectLevel("Yes");
							else
								al.setExceedsEcologicalEffectLevel("No");

							al.setFdaLevelOfConcern(c.getFdaActionLevelOfConcern());
							if (!c.getFdaActionLevelOfConcern().isUndefined() && al.getMeanTissueConcentration2().isMore(c.getFdaActionLevelOfConcern()))
								al.setExceedsFdaLevelOfConcern("Yes");
							else
								al.setExceedsFdaLevelOfConcern("No");

							// Group rows sum the member concentrations and take their levels from
							// the member just processed, so after the last member the group sum is
							// compared with that member's levels.
							if (OptionModel.getInstance().isGroupTotalShown() && c.getGroupChemical() != null)
							{
								ActionLevel tl = als.getActionLevel(c.getGroupChemical().getName().trim());
								if (tl == null)
								{
									tl = new ActionLevel(c.getGroupChemical().getName());
									als.getActionLevels().add(tl);
								}

								if (c.getType() == Chemical.ChemicalType.METAL)
								{
									tl.setMeanTissueConcentration(tl.getMeanTissueConcentration().add(FuzzyNumber.scalar(bt.getMeanConcentration())));
									tl.setMeanTissueConcentration2(tl.getMeanTissueConcentration2().add(mtc));
								}
								else
								{
									tl.setMeanTissueConcentration(tl.getMeanTissueConcentration().add(FuzzyNumber.scalar(bt.getMeanConcentration()).div(FuzzyNumber.scalar(1000))));
									tl.setMeanTissueConcentration2(tl.getMeanTissueConcentration2().add(mtc.div(FuzzyNumber.scalar(1000))));
								}

								tl.setFdaActionLevel(c.getFdaActionLevel());
								if (!c.getFdaActionLevel().isUndefined() && tl.getMeanTissueConcentration2().isMore(c.getFdaActionLevel()))
									tl.setExceedsFdaActionLevel("Yes");
								else
									tl.setExceedsFdaActionLevel("No");

								tl.setEcologicalEffectLevel(c.getEcologicalEffectLevel());
								if (!c.getEcologicalEffectLevel().isUndefined() && tl.getMeanTissueConcentration2().isMore(c.getEcologicalEffectLevel()))
									tl.setExceedsEcologicalEffectLevel("Yes");
								else
									tl.setExceedsEcologicalEffectLevel("No");

								tl.setFdaLevelOfConcern(c.getFdaActionLevelOfConcern());
								if (!c.getFdaActionLevelOfConcern().isUndefined() && tl.getMeanTissueConcentration2().isMore(c.getFdaActionLevelOfConcern()))
									tl.setExceedsFdaLevelOfConcern("Yes");
								else
									tl.setExceedsFdaLevelOfConcern("No");

								if (OptionModel.getInstance().isGroupDetailsShown())
									als.getActionLevels().add(al);
							}
							else
								als.getActionLevels().add(al);
						}
						lsb.getActionLevelSubreport().add(als);
					}
					// setFirst is true only for the subreport that ends up at index 0, which marks
					// the first invertebrate listed for this human.
					ss.getTotalRiskSubreports().add(trsb);
					trsb.setFirst(ss.getTotalRiskSubreports().indexOf(trsb) == 0);

					ss.getRiskSubreports().add(rsb);
					rsb.setFirst(ss.getRiskSubreports().indexOf(rsb) == 0);

					ss.getActionLevelSubreports().add(lsb);
					lsb.setFirst(ss.getActionLevelSubreports().indexOf(lsb) == 0);
				}

				summaryReport.getReports().add(ss);
			}
		}

		ArrayList<SummaryReport> summaryReports = new ArrayList<SummaryReport>();
		summaryReports.add(summaryReport);

		return summaryReports;
	}

	/**
	 * Produces a one-element list with an EPA report. For each calculating human and invertebrate
	 * it builds a cancer and non-cancer table that counts only organic chemicals, a non-cancer
	 * table with one row per metal chemical, and three action limit tables. Non-cancer risks use
	 * the lifetime dose unless the model's EPA average-daily-dose flag is set.
	 */
	public ArrayList<EpaReport> getEpaReports()
	{
		EpaReport epaReport = new EpaReport();
		epaReport.setProjectName(model.getName());
		epaReport.setProjectNumber(model.getProjectNumber());
		epaReport.setVersion("DORROTIA 4.0");
		epaReport.setDate(getDateTime());
		epaReport.setProjectFile(model.getProjectFile());
		epaReport.setChemicalFile(model.getChemicalFile());
		epaReport.setChemicalFile(model.getChemicalFile());

		if (OptionModel.getInstance() != null)
			epaReport.setUserName(OptionModel.getInstance().getUserName());

		for (Species species : model.getSpeciesList())
			if (species instanceof Invertebrate)
			{
				Invertebrate i = (Invertebrate) species;
				InvertebrateChemicalStatus ins = new InvertebrateChemicalStatus(i.getName());

				for (DayBioaccumulationTest test : i.getBioaccumulationTests())
					if (model.getReferenceLocation() != test.getLocation())
						for (Chemical c : model.getChemicalList())
						{
							DayBioaccumulationEntry de = test.getEntry(c);
							if (de != null && de.isCalculating())
								ins.getStatus().add(new ChemicalStatus(c.getName(), c.getType().toString(), test.getLocation().getName(), "X"));
						}

				epaReport.getChemicalStatus().add(ins);
			}

		for (Species species : model.getSpeciesList())
		{
			if (species instanceof Human)
			{
				Human h = (Human) species;

				if (!h.isCalculating())
					continue;

				EpaHumanSubreport hs = new EpaHumanSubreport(h.getName());

				for (Species s1 : model.getSpeciesList())
				{
					if (!(s1 instanceof Invertebrate))
						continue;

					EpaRiskSubreport ers = new EpaRiskSubreport(s1.getName(), h.getName());
					hs.getRiskSubreports().add(ers);
					ers.setFirst(hs.getRiskSubreports().indexOf(ers) == 0);

					EpaNonCancerRiskSubreport nrs = new EpaNonCancerRiskSubreport(s1.getName(), h.getName());
					hs.getNonCancerRiskSubreports().add(nrs);
					nrs.setFirst(hs.getNonCancerRiskSubreports().indexOf(nrs) == 0);

					HashMap<Location, HashMap<Species, HashMap<Chemical, Result>>> results = getHumanSummaries(h, (Invertebrate) s1, !model.isEpaUseAverageDailyDose());

					// These hold the last location name written to each table; a row at the same
					// location as the row before it shows a blank name, so each location is
					// printed once.
					String previousName = "";
					String previousNonCancerName = "";
					for (Location l : model.getLocationList())
					{
						// getHumanSummaries keys every model location, so this test always holds;
						// walking the model list keeps the rows in model order.
						if (results.containsKey(l))
						{
							// The reference location is skipped entirely, including the metal
							// table below.
							if (l == model.getReferenceLocation())
								continue;

							for (Species s2 : results.get(l).keySet())
							{
								LocationRisk lk = new LocationRisk(previousName.equals(l.getName())?"":l.getName(), l.getName(), s2.getName(), model.getCarcinogenicThreshold(), model.getNoncarcinogenicThreshold());
								FuzzyNumber totalCrisk = new FuzzyNumber();
								FuzzyNumber totalNrisk = new FuzzyNumber();
								FuzzyNumber totalCriskR = new FuzzyNumber();
								FuzzyNumber totalNriskR = new FuzzyNumber();

								for (Chemical c : model.getDetailChemicalList())
								{
									Result r = results.get(l).get(s2).get(c);

									// Only organic chemicals count toward this table's totals;
									// metals go to the non-cancer table further down.
									if (r != null && c.getType() == Chemical.ChemicalType.ORGANIC && ((Invertebrate) s1).getBioaccumulationTest(l) != null && ((Invertebrate) s1).getBioaccumulationTest(l).getEntry(c).isCalculating())
									{
										if (model.getReferenceLocation() != null)
										{
											Result r1 = results.get(model.getReferenceLocation()).get(s2).get(c);
											if (r1 != null)
											{
												totalCriskR = totalCriskR.add(r1.getCancerRisk());
												totalNriskR = totalNriskR.add(r1.getNonCancerRisk());
											}
										}

										totalCrisk = totalCrisk.add(r.getCancerRisk());
										totalNrisk = totalNrisk.add(r.getNonCancerRisk());
									}
								}

								// Starts from the LocationRisk's own initial values and adds the
								// organic sums to them.
								lk.setCancerRisk(lk.getCancerRisk().add(totalCrisk));
								lk.setNonCancerRisk(lk.getNonCancerRisk().add(totalNrisk));

								if (model.getReferenceLocation() != null)
								{
									lk.setCancerRiskReference(lk.getCancerRiskReference().add(totalCriskR));
									lk.setNonCancerRiskReference(lk.getNonCancerRiskReference().add(totalNriskR));
								}

								if (OptionModel.getInstance().isGroupTotalShown() && s2.getGroupCategory().trim().length() > 0)
								{
									// One group total per group category and location.
									// previousName changes only when a row is actually added, so
									// the blanking follows what is printed.
									LocationRisk tr = ers.getLocationRisk(s2.getGroupCategory(), l.getName());
									if (tr == null)
									{
										tr = new LocationRisk(previousName.equals(l.getName())?"":l.getName(), l.getName(), s2.getGroupCategory(), model.getCarcinogenicThreshold(), model.getNoncarcinogenicThreshold());
										ers.getRisks().add(tr);
										previousName = l.getName();
									}

									// The group total accumulates every grouped prey species at
									// this location.
									tr.setCancerRisk(lk.getCancerRisk().add(tr.getCancerRisk()));
									tr.setNonCancerRisk(lk.getNonCancerRisk().add(tr.getNonCancerRisk()));

									if (model.getReferenceLocation() != null)
									{
										tr.setCancerRiskReference(lk.getCancerRiskReference().add(tr.getCancerRiskReference()));
										tr.setNonCancerRiskReference(lk.getNonCancerRiskReference().add(tr.getNonCancerRiskReference()));
									}

									if (OptionModel.getInstance().isGroupDetailsShown())
									{
										ers.getRisks().add(lk);
										previousName = l.getName();
									}
								}
								else
								{
									ers.getRisks().add(lk);
									previousName = l.getName();
								}
							}
						}

						for (Chemical c : model.getDetailChemicalList())
						{
							// Metals get one non-cancer row per chemical, summed over invertebrate
							// diet items only; predator diet items are skipped here.
							if (c.getType() != Chemical.ChemicalType.METAL)
								continue;

							LocationNonCancerRisk lncr = new LocationNonCancerRisk(l.getName(), c.getName(), model.getNoncarcinogenicThreshold());
							FuzzyNumber nonCancerRisk = new FuzzyNumber();
							FuzzyNumber nonCancerRiskRef = new FuzzyNumber();
							boolean found = false;

							for (Species s2 : results.get(l).keySet())
							{
								if (!(s2 instanceof Invertebrate))
									continue;

								Result r = results.get(l).get(s2).get(c);

								if (r != null && ((Invertebrate) s1).getBioaccumulationTest(l) != null && ((Invertebrate) s1).getBioaccumulationTest(l).getEntry(c).isCalculating())
								{
									nonCancerRisk = nonCancerRisk.add(r.getNonCancerRisk());
									found = true;

									if (model.getReferenceLocation() != null)
									{
										Result r1 = results.get(model.getReferenceLocation()).get(s2).get(c);
										if (r1 != null)
											nonCancerRiskRef = nonCancerRiskRef.add(r1.getNonCancerRisk());
									}
								}
							}

							// found stays false when no diet item had a calculating Result for
							// this metal, and then no row is added.
							if (found)
							{
								// previousNonCancerName tracks the non-cancer table separately from
								// previousName, which tracks the risk table, so each table blanks
								// repeated locations on its own.
								lncr.setLocationName(previousNonCancerName.equals(l.getName())?"":l.getName());
								lncr.setNonCancerRisk(nonCancerRisk);
								lncr.setNonCancerRiskReference(nonCancerRiskRef);
								nrs.getNonCancerRisks().add(lncr);
								previousNonCancerName = l.getName();
							}
						}
					}

					// With zero values hidden, rows whose risks still equal a newly constructed
					// FuzzyNumber, the value the sums start from, are removed; i advances only
					// when a row stays.
					if (!OptionModel.getInstance().isShowZerosValue())
					{
						for (int i = 0; i < ers.getRisks().size();)
							if (FuzzyNumber.isEqual(ers.getRisks().get(i).getCancerRisk(), new FuzzyNumber()) && FuzzyNumber.isEqual(ers.getRisks().get(i).getNonCancerRisk(), new FuzzyNumber()))
								ers.getRisks().remove(i);
							else
								i++;

						for (int i = 0; i < nrs.getNonCancerRisks().size();)
							if (FuzzyNumber.isEqual(nrs.getNonCancerRisks().get(i).getNonCancerRisk(), new FuzzyNumber()))
								nrs.getNonCancerRisks().remove(i);
							else
								i++;
					}

					// Three action limit tables per invertebrate, each fetched by name or created:
					// ls takes FDA action levels, os FDA levels of concern and ms ecological
					// effect levels.
					EpaActionLimitSubreport ls = hs.getActionLimitSubreport(s1.getName());
					if (ls == null)
					{
						ls = new EpaActionLimitSubreport(s1.getName(), h.getName());
						hs.getActionLimitSubreports().add(ls);
						ls.setFirst(hs.getActionLimitSubreports().indexOf(ls) == 0);
					}

					EpaActionLimitSubreport os = hs.getOrganicSubreport(s1.getName());
					if (os == null)
					{
						os = new EpaActionLimitSubreport(s1.getName(), h.getName());
						hs.getOrganicSubreports().add(os);
						os.setFirst(hs.getOrganicSubreports().indexOf(os) == 0);
					}

					EpaActionLimitSubreport ms = hs.getMetalSubreport(s1.getName());
					if (ms == null)
					{
						ms = new EpaActionLimitSubreport(s1.getName(), h.getName());
						hs.getMetalSubreports().add(ms);
						ms.setFirst(hs.getMetalSubreports().indexOf(ms) == 0);
					}

					for (Location l : model.getLocationList())
					{
						if (l != model.getReferenceLocation())
						{
							for (Chemical c : model.getDetailChemicalList())
							{
								// Members of a group are listed only when group details are shown;
								// ungrouped chemicals are always listed.
								if (c.getGroupChemical() != null && !OptionModel.getInstance().isGroupDetailsShown())
									continue;

								if (((Invertebrate) s1).getBioaccumulationTest(l) == null)
									continue;

								DayBioaccumulationEntry bt = ((Invertebrate) s1).getBioaccumulationTest(l).getEntry(c);
								if (bt != null)
								{
									// The corrected mean concentration is used as is for both
									// metals and organics, and each defined limit adds its own
									// row.
									FuzzyNumber mtc = bt.getChemical().getSteadyStateCorrection().mult(FuzzyNumber.scalar(bt.getMeanConcentration()));
									if (!c.getEcologicalEffectLevel().isUndefined())
										ms.getActionLimits().add(new LocationActionLimit(l.getName(), c.getName(), c.getEcologicalEffectLevel(), mtc));

									if (!c.getFdaActionLevelOfConcern().isUndefined())
										os.getActionLimits().add(new LocationActionLimit(l.getName(), c.getName(), c.getFdaActionLevelOfConcern(), mtc));

									if (!c.getFdaActionLevel().isUndefined())
										ls.getActionLimits().add(new LocationActionLimit(l.getName(), c.getName(), c.getFdaActionLevel(), mtc));
								}
							}

							// Each group chemical's row compares the group's own limits against
							// the sum of its members' corrected means at this location. Example:
							// two members with correction 1 and means 4 and 6 give 10.
							if (OptionModel.getInstance().isGroupTotalShown())
							{
								for (Chemical c : model.getTotalChemicalList())
								{
									// sum of the mean tissue concentrations of all chemicals in this group
									FuzzyNumber mtc = new FuzzyNumber();
									// Membership is tested by identity against the group chemical.
									for (Chemical c1 : model.getDetailChemicalList())
										if (c1.getGroupChemical() == c && ((Invertebrate) s1).getBioaccumulationTest(l) != null)
										{
											DayBioaccumulationEntry bt = ((Invertebrate) s1).getBioaccumulationTest(l).getEntry(c1);
											if (bt != null)
												mtc = mtc.add(bt.getChemical().getSteadyStateCorrection().mult(FuzzyNumber.scalar(bt.getMeanConcentration())));
										}

									if (!c.getEcologicalEffectLevel().isUndefined())
										ms.getActionLimits().add(new LocationActionLimit(l.getName(), c.getName(), c.getEcologicalEffectLevel(), mtc));

									if (!c.getFdaActionLevelOfConcern().isUndefined())
										os.getActionLimits().add(new LocationActionLimit(l.getName(), c.getName(), c.getFdaActionLevelOfConcern(), mtc));

									if (!c.getFdaActionLevel().isUndefined())
										ls.getActionLimits().add(new LocationActionLimit(l.getName(), c.getName(), c.getFdaActionLevel(), mtc));
								}
							}
						}
					}
				}

				epaReport.getReports().add(hs);
			}
		}

		ArrayList<EpaReport> epaReports = new ArrayList<EpaReport>();
		epaReports.add(epaReport);

		return epaReports;
	}

	/**
	 * Holds the five values for one chemical, diet item and location. It is an inner class, so
	 * each instance belongs to a BESTCalculation, and only the average daily dose can be replaced
	 * after construction.
	 */
	public class Result
	{
		protected FuzzyNumber edibleTissueConcentration;
		protected FuzzyNumber averageDailyDose;
		protected FuzzyNumber lifetimeAverageDailyDose;
		protected FuzzyNumber cancerRisk;
		protected FuzzyNumber nonCancerRisk;

		public Result(FuzzyNumber edibleTissueConcentration, FuzzyNumber averageDailyDose, FuzzyNumber lifetimeAverageDailyDose, FuzzyNumber cancerRisk, FuzzyNumber nonCancerRisk)
		{
			this.edibleTissueConcentration = edibleTissueConcentration;
			this.averageDailyDose = averageDailyDose;
			this.lifetimeAverageDailyDose = lifetimeAverageDailyDose;
			this.cancerRisk = cancerRisk;
			this.nonCancerRisk = nonCancerRisk;
		}

		public FuzzyNumber getEdibleTissueConcentration()
		{
			return edibleTissueConcentration;
		}

		public FuzzyNumber getAverageDailyDose()
		{
			return averageDailyDose;
		}

		public void setAverageDailyDose(FuzzyNumber averageDailyDose)
		{
			this.averageDailyDose = averageDailyDose;
		}

		public FuzzyNumber getCancerRisk()
		{
			return cancerRisk;
		}

		public FuzzyNumber getNonCancerRisk()
		{
			return nonCancerRisk;
		}

		public FuzzyNumber getLifetimeAverageDailyDose()
		{
			return lifetimeAverageDailyDose;
		}
	}
}
