package application;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.List;

public class DVIR_Cards implements Printable
{
	// 72 points to the inch
	private static final int POINTS_PER_INCH = 72;
	
	private float hA;
	private float vA;
	// Each card is {date, line, block}, one page each in the order added
	private List<String[]> cards = new ArrayList<>();
	
	public DVIR_Cards(float hA, float vA)
	{
		this.hA = hA;
		this.vA = vA;
	}
	
	public void addDVIR(String date, String line, String block)
	{
		cards.add(new String[] {date, line, block});
	}
	
	// Sends one print job with every card to the default printer
	public void printCards()
	{
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable(this);
		try
		{
			job.print();
		}
		catch (PrinterException e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public int print(Graphics g, PageFormat pf, int page)
	{
		if (page >= cards.size())
			return NO_SUCH_PAGE;
		
		String[] card = cards.get(page);
		// Fixed places on the card, inside the default one-inch margins, shifted by the adjustments
		int x = Math.round((1.5f + hA) * POINTS_PER_INCH);
		int y = Math.round((2 + vA) * POINTS_PER_INCH);
		g.drawString(card[0], x, y);
		g.drawString(card[1], x, y + POINTS_PER_INCH / 2);
		g.drawString(card[2], x + 2 * POINTS_PER_INCH, y + POINTS_PER_INCH / 2);
		return PAGE_EXISTS;
	}
}
