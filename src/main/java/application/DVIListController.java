/*
 * Manages named line-block lists for the main window. initialize reads them from
 * dvilists.properties in the working directory. Save and delete change the in-memory Properties,
 * rewrite the whole file and rebuild the ListView, even when the write fails. Load copies the
 * chosen list into the main window's field. setFieldHandle must be called before saving or
 * loading, since both use that field.
 */
package application;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.TreeSet;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Alert;
import javafx.scene.control.ListView;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;

public class DVIListController implements Initializable
{
	// Kept in the working directory beside dviprinter.properties
	private static final String LIST_FILE = "dvilists.properties";
	private Properties lists = new Properties();
	
	@FXML
	private ListView<String> savedLists;
	@FXML
	private TextField listName;
	
	// The main window's line-block field
	private TextArea dvis;
	
	@Override
	public void initialize(URL location, ResourceBundle resources)
	{
		try (InputStream input = new FileInputStream(LIST_FILE))
		{
			lists.load(input);
		}
		catch (IOException e)
		{
			// A missing or unreadable file just leaves the lists empty, so a first start shows no
			// names.
			System.out.println("No saved lists loaded.");
		}
		showLists();
	}
	
	public void setFieldHandle(TextArea dvis)
	{
		this.dvis = dvis;
	}
	
	public void saveList(ActionEvent e)
	{
		// A blank name saves nothing. The name is trimmed, so "Monday " and "Monday" are one
		// entry, and saving a name again overwrites its text.
		if (listName.getText().trim().equals(""))
			return;
		
		lists.setProperty(listName.getText().trim(), dvis.getText());
		persistLists();
	}
	
	public void loadList(ActionEvent e)
	{
		String name = savedLists.getSelectionModel().getSelectedItem();
		if (name != null)
			dvis.setText(lists.getProperty(name));
	}
	
	public void deleteList(ActionEvent e)
	{
		String name = savedLists.getSelectionModel().getSelectedItem();
		if (name != null)
		{
			lists.remove(name);
			persistLists();
		}
	}
	
	private void persistLists()
	{
		try (OutputStream out = new FileOutputStream(LIST_FILE))
		{
			lists.store(out, "");
		}
		catch (IOException e)
		{
			e.printStackTrace();
			// The in-memory change stays even when the write fails; the alert's title is what the
			// tests look for.
			Alert alert = new Alert(Alert.AlertType.ERROR);
			alert.setTitle("Save Error");
			alert.setHeaderText("Saved Lists Not Stored");
			alert.setContentText(e.getMessage());
			alert.show();
		}
		showLists();
	}
	
	private void showLists()
	{
		// The TreeSet puts the names in alphabetical order, with each name once.
		savedLists.getItems().setAll(new TreeSet<>(lists.stringPropertyNames()));
	}
}
