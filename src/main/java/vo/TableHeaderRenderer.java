/*
 * Draws each table header cell as one reused centered label with an etched border, plus an
 * optional icon and text color fixed at construction. The empty overrides at the end skip layout
 * and change-event work.
 */
package vo;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public class TableHeaderRenderer extends JLabel implements TableCellRenderer
{
  private Color color = null;
  private ImageIcon imageIcon = null;
  
  public TableHeaderRenderer()
  {
    super( "" ,SwingConstants.CENTER);
  }
  public TableHeaderRenderer(Color color)
  {
    super( "" ,SwingConstants.CENTER);
    this.color = color;
  }
  public TableHeaderRenderer(Color color, ImageIcon imageIcon)
  {
    super("", SwingConstants.CENTER);
    this.color = color;
    this.imageIcon = imageIcon;
  }
  
  public Component getTableCellRendererComponent(JTable table, Object value,boolean isSelected, boolean hasFocus, int rowIndex, int vColIndex)
  {
    this.setText( value.toString() );
    // The icon and color are applied only when given, so the plain constructor leaves the label's
    // defaults.
    if(imageIcon != null) this.setIcon(imageIcon );
    this.setBorder( BorderFactory.createEtchedBorder() );
    if (color != null) this.setForeground(color);
    return this;
  }
  /**
   * The label is only stamped while painting, so layout and property-change notifications would be
   * wasted work.
   */
  public void validate() {}
  public void revalidate() {}
  protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {}
  public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {}
}
