/*
 * Builds a three-species food web directly in the model and redraws the graph panel once for each
 * layout option. Each drawing is checked for three vertices, three edges and the species names as
 * labels. A press and release on the fish's vertex must select the fish, and the graph's save
 * button must write PNG and SVG files to whatever the file chooser names. The graph panel's
 * buttons are told apart only by their position, as buttons documents.
 */
package org.dorrotia.app.panels;

import static org.dorrotia.app.panels.UiDriver.*;
import static org.junit.Assert.*;

import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;

import org.dorrotia.app.MainFrame;
import org.dorrotia.app.TestApp;
import org.dorrotia.app.dialogs.OptionModel;
import org.dorrotia.app.project.Project;
import org.dorrotia.model.best.HumanFacade;
import org.dorrotia.model.best.InvertebrateFacade;
import org.dorrotia.model.best.PredatorFacade;
import org.dorrotia.model.best.data.Human;
import org.dorrotia.model.best.data.HumanDiet;
import org.dorrotia.model.best.data.Invertebrate;
import org.dorrotia.model.best.data.Predator;
import org.dorrotia.model.best.data.PredatorDiet;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.mxgraph.model.mxCell;
import com.mxgraph.swing.mxGraphComponent;
import com.mxgraph.view.mxGraph;

public class GraphPanelTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void drawsTheFoodWebInEachLayoutSelectsClickedItemsAndExportsPngAndSvg() throws Exception {
		MainFrame frame = TestApp.start();
		Project prj = TestApp.newBestProject();
		InvertebrateFacade worm = (InvertebrateFacade) add(prj, InvertebrateFacade.class);
		PredatorFacade fish = (PredatorFacade) add(prj, PredatorFacade.class);
		Human human = ((HumanFacade) add(prj, HumanFacade.class)).getSpecies();
		Predator predator = fish.getSpecies();
		Invertebrate prey = worm.getSpecies();
		// the human eats the fish and the worm, the fish eats the worm
		human.getDietList().add(new HumanDiet(human, predator));
		human.getDietList().add(new HumanDiet(human, prey));
		predator.getDietList().add(new PredatorDiet(predator, prey));

		List<String> layouts = new ArrayList<>();
		// Each layout's vertex rectangles are joined into one string; the set then holds one entry
		// per distinct arrangement.
		HashSet<String> placements = new HashSet<>();
		for (String layout : OptionModel.getLayoutOptions()) {
			OptionModel.getInstance().setLayoutOption(layout);
			// Button 0 redraws the graph with the layout option just set.
			TestApp.edt(() -> buttons(frame).get(0).doClick());
			mxGraph g = graph(frame);
			Object[] vertices = g.getChildVertices(g.getDefaultParent());
			assertEquals(layout, 3, vertices.length);
			assertEquals(layout, 3, g.getChildEdges(g.getDefaultParent()).length);
			HashSet<String> labels = new HashSet<>();
			String placement = "";
			for (Object v : vertices) {
				labels.add(g.getLabel(v));
				placement += g.getCellGeometry(v).getRectangle() + ";";
			}
			// Labels are compared as a set because the vertex order is not fixed.
			assertEquals(new HashSet<>(java.util.Arrays.asList(human.getName(), predator.getName(), prey.getName())), labels);
			layouts.add(layout);
			placements.add(placement);
		}
		// If two layouts placed the vertices identically, the set would end up smaller than the
		// list.
		assertEquals("each layout places the vertices its own way", layouts.size(), placements.size());

		// a click on the fish's vertex selects the fish
		TestApp.edt(() -> {
			mxGraphComponent gc = find(frame.graphPanel, mxGraphComponent.class);
			for (Object v : gc.getGraph().getChildVertices(gc.getGraph().getDefaultParent()))
				if (gc.getGraph().getLabel(v).equals(predator.getName())) {
					// The view state's rectangle is in component coordinates, so its centre is
					// where a real click on the vertex would land.
					Rectangle r = gc.getGraph().getView().getState(v).getRectangle();
					// A press followed by a release with button 1 at the same point acts as a
					// single click on the graph control.
					for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED })
						gc.getGraphControl().dispatchEvent(new MouseEvent(gc.getGraphControl(), id, 0,
								InputEvent.BUTTON1_DOWN_MASK, (int) r.getCenterX(), (int) r.getCenterY(), 1, false, MouseEvent.BUTTON1));
				}
		});
		assertSame(fish, prj.getSelectedItem());

		// the export button writes what the chooser names
		for (String name : new String[] { "web.png", "web.svg" }) {
			File file = new File(tmp.getRoot(), name);
			// The save button is clicked later through the event queue so this thread can wait for
			// the chooser dialog it opens.
			EventQueue.invokeLater(() -> buttons(frame).get(1).doClick());
			JDialog fc = waitFor(JDialog.class, w -> !all(w, JFileChooser.class).isEmpty());
			TestApp.edt(() -> {
				find(fc, JFileChooser.class).setSelectedFile(file);
				find(fc, JFileChooser.class).approveSelection();
			});
			TestApp.idle();
			// The chosen name's extension decides the format, since one button writes both the
			// .png and the .svg file.
			assertTrue(name, file.length() > 0);
		}
		byte[] png = Files.readAllBytes(new File(tmp.getRoot(), "web.png").toPath());
		// A PNG file begins with one signature byte followed by the letters "PNG", so bytes 1 to 3
		// are checked.
		assertEquals("PNG", new String(png, 1, 3, "US-ASCII"));
		String svg = new String(Files.readAllBytes(new File(tmp.getRoot(), "web.svg").toPath()), "UTF-8");
		// The SVG keeps vertex labels as text, so the fish's name must appear in it.
		assertTrue(svg.contains("<svg") && svg.contains(predator.getName()));
	}

	/** Refresh and Save as image, in that order. */
	static List<JButton> buttons(MainFrame frame) {
		return all(frame.graphPanel, JButton.class);
	}

	static mxGraph graph(MainFrame frame) {
		// Graph of the first mxGraphComponent found in the graph panel.
		return find(frame.graphPanel, mxGraphComponent.class).getGraph();
	}
}
