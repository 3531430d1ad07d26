/*
 * Edits the print offsets and print-order flag kept in PropertiesAO. loadPropertyValues copies the
 * stored values into the fields and caches them in hA, vA and pOR. Cancel restores the fields from
 * that cache. Save parses the fields, updates the cache and writes the properties to file, closing
 * the window only when that succeeds.
 */
package application;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.control.Alert;
import javafx.scene.control.CheckBox;
import javafx.scene.control.TextField;
import javafx.scene.control.TextFormatter;
import javafx.stage.Stage;
import javafx.util.converter.FloatStringConverter;

public class PrintSettingsController implements Initializable
{
	@FXML
	private TextField vAdj;
	@FXML
	private TextField hAdj;
	@FXML
	private CheckBox printOrderReversed;
	
	/**
	 * Last loaded or saved values; cancel puts these back into the fields, so they stay 0/false
	 * until loadPropertyValues or saveProperties has run.
	 */
	float vA;
	float hA;
	boolean pOR;
	
	@Override
	public void initialize(URL location, ResourceBundle resources) 
	{
		TextFormatter<Float> hFormatter = new TextFormatter(new FloatStringConverter());
		TextFormatter<Float> vFormatter = new TextFormatter(new FloatStringConverter());
		
		hAdj.setTextFormatter(hFormatter);
		vAdj.setTextFormatter(vFormatter);
	}
	
	public void loadPropertyValues()
	{		
		try
		{
			hAdj.setText(PropertiesAO.getProperty("horizontalAdjustment"));
			vAdj.setText(PropertiesAO.getProperty("verticalAdjustment"));
			hA = Float.parseFloat(hAdj.getText());
			vA = Float.parseFloat(vAdj.getText());
			
			// Any stored text other than exactly "false" selects reversed order, and a missing key
			// throws here and takes the fallback below.
			if (PropertiesAO.getProperty("printOrderReversed").equals("false"))
				pOR = false;
			else
				pOR = true;
	
			printOrderReversed.setSelected(pOR);
		}
		catch (Exception ex)
		{
			// The defaults shown here and cached below are not written to the file until the user
			// saves.
			ex.printStackTrace();
			setDefaultProperties(new ActionEvent());
			hA = 0f;
			vA = -0.125f;
			pOR = true;
		}
	}
	
	public void setDefaultProperties(ActionEvent e)
	{
		// Only the fields change, not the cache, so a later cancel brings back the previously
		// loaded values.
		hAdj.setText("0");
		vAdj.setText("-0.125");
		printOrderReversed.setSelected(true);
	}
	
	public void cancelChangeProperties(ActionEvent e)
	{
		hAdj.setText(Float.toString(hA));
		vAdj.setText(Float.toString(vA));
		printOrderReversed.setSelected(pOR);
		
		closeStage(e);
	}
	
	public void saveProperties(ActionEvent e)
	{				
		try {
		// Both fields are parsed before any property is set, so a bad number leaves the stored
		// properties as they were.
		hA = Float.parseFloat(hAdj.getText());
		vA = Float.parseFloat(vAdj.getText());
		pOR = printOrderReversed.isSelected();
		
		PropertiesAO.setProperty("horizontalAdjustment", hAdj.getText());
		PropertiesAO.setProperty("verticalAdjustment",vAdj.getText());
		PropertiesAO.setProperty("printOrderReversed", Boolean.toString(printOrderReversed.isSelected()));
		
		PropertiesAO.persistProperties();
		
		} catch (Exception ex) {
			ex.printStackTrace();
			// The window stays open so the values can be corrected and saved again.
			Alert alert = new Alert(Alert.AlertType.ERROR);
			alert.setTitle("Save Error");
			alert.setHeaderText("Print Settings Not Saved");
			alert.setContentText(ex.getMessage());
			alert.show();
			return;
		}
		
		closeStage(e);
	}
	
	private void closeStage(ActionEvent e)
	{
		// The window is found from the event's source node, so the event must come from a control
		// inside this window.
		Stage s = (Stage) ((Node) e.getSource()).getScene().getWindow();
		s.close();
	}
}
