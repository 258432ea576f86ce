/*
 * Paints a single row of weekday header cells, each boxed in black with its name centred, and
 * keeps its own copies of the colours it is given, so callers cannot change them later.
 */
package tisl.jeans.calendar;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class TitleCanvas extends Canvas
{
	private int numCells=7;
	private int cellHeight=30;
	private int cellWidth=30;
	private Color background=super.getBackground();
	private Color foreground=super.getForeground();
	private String[] days={"Sun","Mon",
	                     "Tue","Wed",
	                     "Thu","Fri","Sat"};
	public TitleCanvas()
	{
		super();
	}

	public TitleCanvas(int nSize,int nHeight, int nWidth)
	{
		super();
		numCells=nSize;
		cellHeight = nHeight;
		cellWidth = nWidth;
	}

	public void paint(Graphics g)
    {
		int nWidth = cellWidth,
			nHeight = cellHeight,
			Barrier;

		FontMetrics fm=g.getFontMetrics();
		// Example: height 30, ascent 11, descent 3 gives a baseline of 19.
		int nBaseline=(nHeight + fm.getAscent() - fm.getDescent())/2;
		Barrier=numCells*nWidth-1;
		// The caller's colour is saved here and restored at the end of paint.
		Color tempColour=g.getColor();

		g.setColor(getBackground());
		g.fillRect(0,0,Barrier,nHeight-1);
		g.setColor(Color.black);
		for(int Count=0;Count<numCells;Count++)
		{
			g.drawRect(Count*nWidth,0,
					   nWidth,nHeight);
		}

		g.setColor(getForeground());
		for(int Count=0;Count<numCells;Count++)
		{
			// Each name is shifted in by half the spare width; a 20-pixel name in a 30-pixel cell
			// starts 5 pixels in.
			g.drawString(days[Count],
						 Count*nWidth+
						 (nWidth-fm.stringWidth(days[Count]))/2,
						 nBaseline);
		}
		g.setColor(tempColour);
    }

	public void setBackground(Color color)
	{
		// Null is ignored. new Color(int) keeps only the RGB bits, so the stored copy is opaque.
		if(color!=null)
		{
			background=new Color(color.getRGB());
			super.setBackground(background);
			repaint();
		}
	}

	public Color getBackground()
	{
		// Until a colour is set, the component's own, inherited from its parent, stands.
		if(background==null)return(super.getBackground());
		return(new Color(background.getRGB()));
	}

	public void setForeground(Color color)
	{
		if(color!=null)
		{
			foreground=new Color(color.getRGB());
			super.setForeground(foreground);
			repaint();
		}
	}

	public Color getForeground()
	{
		if(foreground==null)return(super.getForeground());
		return(new Color(foreground.getRGB()));
	}
}
