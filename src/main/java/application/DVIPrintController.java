package application;

import java.io.IOException;
import java.net.URL;
import java.time.format.DateTimeFormatter;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.DatePicker;
import javafx.scene.control.TextArea;
import javafx.scene.image.Image;
import javafx.stage.Stage;

public class DVIPrintController implements Initializable {

	public DVIPrintController() {}
	
	@FXML
	private DatePicker date;
	@FXML
	private TextArea dvis;
	
	
	/**
	 * Both windows are built once in initialize and reused on every click.
	 */
	Stage printSettingsStage = new Stage();
	PrintSettingsController printSettingsController;
	
	Stage listManagerStage = new Stage();
	DVIListController dviListController;
	
	
	public void adjustPrintSettings(ActionEvent e)
	{
		// Reloads the stored values on every opening, so edits left unsaved last time are
		// discarded.
		printSettingsController.loadPropertyValues();
		printSettingsStage.show();
	}
	
	public void loadListManager(ActionEvent e)
	{
		listManagerStage.show();
		dviListController.setFieldHandle(dvis);
	}
	
	// Loads the print settings and saved list FXML and sets up their windows
	@Override
	public void initialize(URL location, ResourceBundle resources) {
		
		try 
		{
			// Print Settings Window
			FXMLLoader loader = new FXMLLoader(getClass().getResource("AdjustPrintSettings.fxml"));
			Parent printSettingsLayout = loader.load();
			printSettingsController = loader.getController();
			Scene printSettingsScene = new Scene(printSettingsLayout);
			String css = this.getClass().getResource("application.css").toExternalForm();
			printSettingsScene.getStylesheets().add(css);
			
			printSettingsStage.setTitle("Adjust Print Settings");
			printSettingsStage.setScene(printSettingsScene);
			printSettingsStage.getIcons().add(new Image(this.getClass().getResource("PulseWave.gif").toExternalForm()));
			
			// Saved list manager window
			FXMLLoader listLoader = new FXMLLoader(getClass().getResource("LoadSavedList.fxml"));
			Parent dviListLayout = listLoader.load();
			// set controller object to reference to get updated val from controller
			dviListController = listLoader.getController(); 
			Scene dviListScene = new Scene(dviListLayout);
			dviListScene.getStylesheets().add(css);
		
			listManagerStage.setTitle("Manage Saved Lists");
			listManagerStage.setScene(dviListScene);
			listManagerStage.getIcons().add(new Image(this.getClass().getResource("PulseWave.gif").toExternalForm()));
			
		} catch (IOException e)
		{
			// Controller fields not yet set when a load fails stay null, and the buttons that use
			// them will then throw.
			e.printStackTrace();
		}
	}
	
	// Validates the entered line-blocks and prints the DVIR cards
	public void PrintDVIs(ActionEvent e)
	{
		// Whitespace-only text passes this check and is then rejected as a format error.
		if (date.getValue() == null || dvis.getText().equals(""))
		{			
			showMissingInfoAlert();
		}
		else
		{
			// get date val
			String date_string = date.getValue().format(DateTimeFormatter.ofPattern("MM/dd/yyyy"));
			
			// get array of DVI values
			String[] dvi_array = dvis.getText().trim().split(",");
			
			// Check if any of the DVI values are improperly formatted
			for (int x = 0; x < dvi_array.length; x++)
			{
				// Split based on regex between line-block pair. 
				// [0] is line, [1] is block of DVIR
				String[] line_block_pair = dvi_array[x].trim().split("-");
				
				// Split drops trailing empty strings, so "12-" gives one part and "1-2-3" gives
				// three, and both fail the length check. A leading comma or ",," gives an empty
				// entry, which also fails. A single trailing comma is dropped, so that input is
				// accepted.
				if ( (line_block_pair.length != 2) || 						// No '-' found in string
					(!line_block_pair[0].trim().matches("\\d+")) || 		// Line field not a number
						(!line_block_pair[1].trim().matches("\\d+")) ||		// Block field not a number
							(line_block_pair[0].trim().length() > 5) || 	// Line field longer than 5 digits
								(line_block_pair[1].trim().length() > 5) || // Block field longer than 5 digits
									(line_block_pair[0].trim().length() == 0) ||
										(line_block_pair[1].trim().length() == 0) 
						)
				{
					showImproperFormatAlert();
					return;
				}
			}
			
			// get modifiable print settings
			float hA = Float.parseFloat(PropertiesAO.getProperty("horizontalAdjustment")); 
			float vA = Float.parseFloat(PropertiesAO.getProperty("verticalAdjustment"));
			
			DVIR_Cards cards = new DVIR_Cards(hA, vA);
			
			// parseBoolean treats a missing key, or any text other than "true" in any case, as
			// false.
			boolean printOrderReversed = Boolean.parseBoolean(PropertiesAO.getProperty("printOrderReversed"));
			//Add DVIRs to the card object
			if (printOrderReversed)
			{
				// Entries are added last to first, so "1-2, 3-4" adds 3-4 first.
				for (int x = dvi_array.length - 1; x >= 0; x--) // reverse for loop
				{
					
					String[] line_block_pair = dvi_array[x].trim().split("-");
					// The halves are passed untrimmed, so "12 - 34" reaches addDVIR as "12 " and "
					// 34".
					cards.addDVIR(date_string, line_block_pair[0], line_block_pair[1]);
				}
			}
			else
			{
				for (int x = 0; x < dvi_array.length; x++) 	// regular for loop
				{
					String[] line_block_pair = dvi_array[x].trim().split("-");
					cards.addDVIR(date_string, line_block_pair[0], line_block_pair[1]);
				}
			}
			// Actually send the print job to the printer.
			cards.printCards(); 
		}
	}
	
	private void showMissingInfoAlert()
	{
		Alert alert = new Alert(Alert.AlertType.ERROR);
		alert.setTitle("Input Error");
		alert.setHeaderText("No Date or Line-Block Information");
		alert.show();
	}
	
	private void showImproperFormatAlert()
	{
		Alert alert = new Alert(Alert.AlertType.ERROR);
		alert.setTitle("Format Error");
		alert.setHeaderText("Line-Block Format Incorrect");
		alert.setContentText("App currently accepts only numeric line-blocks of 1-5 digits e.g. 12345-12345.");
		alert.show();
	}
}
