/*
 * Starts the JavaFX application. It loads the print settings through PropertiesAO before loading
 * DVIPrint.fxml, then shows the main window with the stylesheet and icon resolved beside this
 * class.
 */
package application;

import javafx.application.Application;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.stage.Stage;

public class Main extends Application
{
	@Override
	public void start(Stage primaryStage) throws Exception
	{
		PropertiesAO.loadProperties();
		
		Parent root = FXMLLoader.load(getClass().getResource("DVIPrint.fxml"));
		Scene scene = new Scene(root);
		scene.getStylesheets().add(getClass().getResource("application.css").toExternalForm());
		
		primaryStage.setTitle("DVIR Printer");
		primaryStage.setScene(scene);
		primaryStage.getIcons().add(new Image(getClass().getResource("PulseWave.gif").toExternalForm()));
		primaryStage.show();
	}
	
	public static void main(String[] args)
	{
		launch(args);
	}
}
