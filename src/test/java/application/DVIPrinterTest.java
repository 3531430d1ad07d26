/*
 * Runs end-to-end tests against the real windows. Each test deletes both saved files and opens a
 * fresh main window. Every UI action goes through onFx, which runs it on the JavaFX thread and
 * waits for it. Windows and alerts are found by title and buttons by their text, so renaming
 * either breaks these tests.
 */
package application;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.time.LocalDate;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.ListView;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

// Drives the program's own windows on the JavaFX thread; printing needs the stubs/printer.sh printer.
public class DVIPrinterTest
{
	/**
	 * Unlike Runnable, this lets the UI lambdas throw checked exceptions; onFx hands them back to
	 * the test.
	 */
	interface FxAction { void run() throws Exception; }
	
	private Stage main;
	
	@BeforeClass
	public static void startFx()
	{
		// Without this, hiding every window in openMain would end the JavaFX runtime for the
		// remaining tests.
		Platform.setImplicitExit(false);
		Platform.startup(() -> {});
	}
	
	@Before
	public void startWithoutSavedFiles() throws Exception
	{
		// Removing both files makes each test start from the packaged settings with no saved
		// lists; a file that is already gone is ignored.
		new File("dviprinter.properties").delete();
		new File("dvilists.properties").delete();
		openMain();
	}
	
	@Test
	public void startOpensMainWindow()
	{
		assertTrue(main.isShowing());
		assertTrue(main.getScene().lookup("#date") instanceof DatePicker);
		assertTrue(main.getScene().lookup("#dvis") instanceof TextArea);
	}
	
	@Test
	public void printsOneCardPerLineBlockOrAlerts() throws Exception
	{
		DatePicker date = (DatePicker) main.getScene().lookup("#date");
		TextArea dvis = (TextArea) main.getScene().lookup("#dvis");
		File dir = new File(System.getProperty("user.home"), "PDF");
		// The names already in ~/PDF are recorded so the printed file can be told apart by name.
		List<String> before = List.of(dir.exists() ? dir.list() : new String[0]);
		
		onFx(() -> button(main, "Print").fire());
		// With no date set, Print raises an input alert instead of printing.
		assertNotNull(window("Input Error"));
		onFx(() -> date.setValue(LocalDate.of(2026, 12, 17)));
		// Each bad entry, one with a missing number and one with letters, is paired with a valid
		// one, so the whole input must be rejected.
		for (String bad : new String[] {"12-", "ab-3"})
		{
			onFx(() -> {
				dvis.setText(bad + ", 3-4");
				button(main, "Print").fire();
			});
			assertNotNull(window("Format Error"));
			onFx(() -> window("Format Error").hide());
		}
		
		onFx(() -> {
			dvis.setText("101-202, 303-404");
			button(main, "Print").fire();
		});
		File[] added = {};
		String text = "";
		// This checks about once a second for up to 60 seconds, and keeps reading until "202"
		// shows up, because the file may exist before its text is complete.
		for (int i = 0; i < 60 && !text.contains("202"); i++)
		{
			Thread.sleep(1000);
			added = dir.listFiles((d, name) -> !before.contains(name));
			if (added != null && added.length > 0)
				text = new String(new ProcessBuilder("pdftotext", added[0].getPath(), "-").start().getInputStream().readAllBytes());
		}
		// The bad entries printed nothing, and the packaged settings reverse the order
		assertEquals(1, added.length);
		// pdftotext separates pages with form feeds, so each element holds one card.
		String[] pages = text.split("\f");
		assertTrue(pages[0], pages[0].contains("12/17/2026") && pages[0].contains("303") && pages[0].contains("404"));
		assertTrue(pages[1], pages[1].contains("12/17/2026") && pages[1].contains("101") && pages[1].contains("202"));
	}
	
	@Test
	public void settingsAreSavedOrCancelled() throws Exception
	{
		onFx(() -> button(main, "Adjust Print Settings").fire());
		Stage settings = window("Adjust Print Settings");
		TextField hAdj = (TextField) settings.getScene().lookup("#hAdj");
		TextField vAdj = (TextField) settings.getScene().lookup("#vAdj");
		CheckBox reversed = (CheckBox) settings.getScene().lookup("#printOrderReversed");
		// These are the packaged defaults, since the settings file was deleted before this test.
		assertEquals("-0.125", vAdj.getText());
		assertTrue(reversed.isSelected());
		
		// A settings file that can't be written, or a blank value, keeps the window open with an alert
		new File("dviprinter.properties").mkdir();
		onFx(() -> button(settings, "Save").fire());
		assertTrue(settings.isShowing());
		onFx(() -> window("Save Error").hide());
		new File("dviprinter.properties").delete();
		onFx(() -> {
			hAdj.setText("");
			button(settings, "Save").fire();
		});
		assertTrue(settings.isShowing());
		// The blank value is rejected before anything is written, so the file (removed just above)
		// stays absent.
		assertFalse(new File("dviprinter.properties").exists());
		onFx(() -> window("Save Error").hide());
		
		onFx(() -> {
			hAdj.setText("0.5");
			vAdj.setText("0.25");
			reversed.setSelected(false);
			button(settings, "Save").fire();
		});
		assertFalse(settings.isShowing());
		Properties saved = new Properties();
		try (InputStream in = new FileInputStream("dviprinter.properties"))
		{
			saved.load(in);
		}
		assertEquals("0.5", saved.getProperty("horizontalAdjustment"));
		assertEquals("false", saved.getProperty("printOrderReversed"));
		// The save reaches both the file and the in-memory settings.
		assertEquals("0.25", PropertiesAO.getProperty("verticalAdjustment"));
		
		onFx(() -> {
			button(main, "Adjust Print Settings").fire();
			// Defaults only fills the fields with the packaged values; nothing is saved yet.
			button(settings, "Defaults").fire();
		});
		assertEquals("-0.125", vAdj.getText());
		assertTrue(reversed.isSelected());
		onFx(() -> {
			button(settings, "Cancel").fire();
			button(main, "Adjust Print Settings").fire();
		});
		// Cancel dropped the default values, so the saved 0.25 is still in effect and shows again
		// on reopening.
		assertEquals("0.25", PropertiesAO.getProperty("verticalAdjustment"));
		assertEquals("0.25", vAdj.getText());
		assertFalse(reversed.isSelected());
	}
	
	@Test
	public void listsAreSavedLoadedAndDeleted() throws Exception
	{
		TextArea dvis = (TextArea) main.getScene().lookup("#dvis");
		onFx(() -> {
			dvis.setText("12-34, 56-78");
			button(main, "Manage Saved Lists").fire();
		});
		Stage lists = window("Manage Saved Lists");
		TextField name = (TextField) lists.getScene().lookup("#listName");
		ListView<?> saved = (ListView<?>) lists.getScene().lookup("#savedLists");
		onFx(() -> {
			button(lists, "Save").fire(); // no name: nothing is saved
			name.setText("Monday");
			button(lists, "Save").fire();
			dvis.setText("");
			saved.getSelectionModel().select(0);
			button(lists, "Load").fire();
		});
		assertEquals(List.of("Monday"), saved.getItems());
		assertEquals("12-34, 56-78", dvis.getText());
		
		// A new start reads the saved lists back
		openMain();
		onFx(() -> button(main, "Manage Saved Lists").fire());
		ListView<?> reloaded = (ListView<?>) window("Manage Saved Lists").getScene().lookup("#savedLists");
		assertEquals(List.of("Monday"), reloaded.getItems());
		onFx(() -> {
			reloaded.getSelectionModel().select(0);
			button(window("Manage Saved Lists"), "Delete").fire();
		});
		assertTrue(reloaded.getItems().isEmpty());
		
		// A lists file that can't be written alerts
		new File("dvilists.properties").delete();
		// A directory in place of the lists file makes the next save fail.
		new File("dvilists.properties").mkdir();
		onFx(() -> {
			((TextField) window("Manage Saved Lists").getScene().lookup("#listName")).setText("Tuesday");
			button(window("Manage Saved Lists"), "Save").fire();
		});
		// If no alert had appeared, window returns null and hide throws, so this line also checks
		// for the alert.
		onFx(() -> window("Save Error").hide());
		new File("dvilists.properties").delete();
	}
	
	private void openMain() throws Exception
	{
		onFx(() -> {
			// The windows are copied to an array first, because hiding a window removes it from
			// the live list.
			for (Window w : Window.getWindows().toArray(new Window[0]))
				w.hide();
			main = new Stage();
			new Main().start(main);
		});
	}
	
	private static void onFx(FxAction action) throws Exception
	{
		FutureTask<Void> task = new FutureTask<>(() -> {
			action.run();
			return null;
		});
		Platform.runLater(task);
		// The call waits up to 30 seconds, so the assertions that follow see the action's effects.
		// An exception in the action comes back wrapped in ExecutionException, and a slow action
		// raises TimeoutException.
		task.get(30, TimeUnit.SECONDS);
	}
	
	private static Stage window(String title)
	{
		// This returns the first showing stage with that exact title, or null if none has it.
		for (Window w : Window.getWindows())
			if (w instanceof Stage s && title.equals(s.getTitle()))
				return s;
		return null;
	}
	
	private static Button button(Stage stage, String text)
	{
		// The lookup matches the "button" style class, and the text check picks the one labelled
		// with the given text.
		for (Node n : stage.getScene().getRoot().lookupAll(".button"))
			if (n instanceof Button b && text.equals(b.getText()))
				return b;
		return null;
	}
}
