/*
 * Builds the third step of a sequencing wizard, where the user adds Excel files with a post/ID
 * label each, ticks the typical syllable-to-syllable transitions and then starts sequencing. The
 * constructor keeps the syllables, unwanted items, feature names, indexes, axis ranges and date
 * passed in from earlier steps. It then builds the tables, buttons and listeners in init, the
 * syllable dimension tree in populateTree, and the layout in guiPanel, in that order. The allFiles
 * vector is kept in step with the files table rows by the add and delete handlers. The start
 * button checks the input, copies labels into the file objects, gathers the ticked transitions and
 * hands everything to StartSequencing.
 */
package gui.makeAndSequence;

import gui.ExampleFileFilter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import vo.MyDate;
import vo.MyFile;
import vo.MySyllable;
import vo.SyllableDimensions;
import vo.TableHeaderRenderer;
import vo.TableRendererLabel;

/**
 * Panel shown inside the given internal frame; the Cancel button disposes that frame, so the panel
 * lives only as long as it.
 */
public class StepThree extends JPanel
{
    private JInternalFrame internalFrame;

    /**
     * Each element of allSyllables is cast to MySyllable, and its names feed both the transition
     * rows and the tree; allUnWanted is only passed on to StartSequencing here.
     */
    private Vector allSyllables,allUnWanted;

    /**
     * Path used to preselect a file in the chooser and then passed on to StartSequencing.
     */
    private String mainFileToBeRead;
    /**
     * index1, index2, axisRanges and date are only forwarded to StartSequencing in this class,
     * while feature1 and feature2 also label the ranges shown in the tree.
     */
    private int index1, index2;
    private String feature1, feature2;
    private Vector axisRanges;
    private MyDate date;

    private JButton addNewFile,deleteFile,startSequencing,cancel;

    private JTable filesTable,transitionsTable;
    private DefaultTableModel filesTableModel,transitionsTableModel;

    private JScrollPane filesTableView,transitionsTableView;

    /**
     * Files added so far, in table order; addNewFile appends to it and the delete handler replaces
     * it with the unmarked files, so it must keep matching the filesTableModel rows.
     */
    private Vector allFiles =new Vector();
 
    private JTree tree;
    private DefaultTreeModel treeModel;
    private JScrollPane treeView;

    private DefaultMutableTreeNode topNode;

    private DefaultMutableTreeNode syllablesTopNode;

    /**
     * Read-only output area that is handed to StartSequencing and shown under the start button.
     */
    private JTextArea textArea;

    public StepThree(JInternalFrame internalFrame,String mainFileToBeRead,Vector allSyllables, Vector allUnWanted,int index1, int index2, String feature1, String feature2, Vector axisRanges, MyDate date)
    {
        this.internalFrame = internalFrame;

        this.mainFileToBeRead = mainFileToBeRead;

        this.allSyllables = allSyllables;
        this.allUnWanted = allUnWanted;

        this.index1 = index1;
        this.index2 = index2;

        this.feature1 = feature1;
        this.feature2 = feature2;

        this.axisRanges = axisRanges;

        this.date = date;

        // The order matters: guiPanel adds filesTableView, transitionsTableView, textArea and
        // treeView, which stay null until init and populateTree have run.
        init();
        populateTree();
        add(guiPanel());
    }

    private void init()
    {
        textArea = new JTextArea(10,20);
        textArea.setFont(new Font("Times New Roman",Font.BOLD,14));

        textArea.setEditable(false);

        TableHeaderRenderer headerRenderer = new TableHeaderRenderer();

        TableRendererLabel columnRenderer = new TableRendererLabel(Color.blue,
                                                                          SwingConstants.CENTER,
                                                                          new Font("Helvetica",Font.ITALIC,14));

        // Column 0 holds a MyFile object, column 1 the label string and column 2 a Boolean mark;
        // only the label and the mark are editable, so a path can't be changed in place.
        filesTableModel = new DefaultTableModel()
                          {
                              public Class getColumnClass(int c)
                              {
                                  // Reports the class of the value in row 0, so JTable picks a
                                  // check box renderer and editor for the Boolean Mark column and
                                  // text rendering for the others.
                                  return getValueAt(0,c).getClass();
                              }

                              public boolean isCellEditable(int row,int column)
                              {
                                  if((column ==1) ||(column ==2))
                                  {
                                      return true;
                                  }
                                  else
                                  {
                                      return false;
                                  }
                              }
                          };

        // Column 0 holds the transition string and column 1 a Boolean shown as a check box through
        // getColumnClass; without an isCellEditable override, DefaultTableModel leaves both
        // columns editable.
        transitionsTableModel = new DefaultTableModel()
                          {
                              public Class getColumnClass(int c)
                              {
                                  return getValueAt(0,c).getClass();
                              }
                          };

        filesTableModel.addColumn("File PATH");
        filesTableModel.addColumn("Post/ID Label");
        filesTableModel.addColumn("Mark");

        transitionsTableModel.addColumn("Transition");
        transitionsTableModel.addColumn("Check to Select");

        transitionsTable = new JTable(transitionsTableModel);

        transitionsTable.getTableHeader().setReorderingAllowed(false);

        filesTable = new JTable(filesTableModel);

        filesTable.getTableHeader().setReorderingAllowed(false);

        // Columns are looked up by header text, so these strings must match the addColumn names
        // exactly, or getColumn throws IllegalArgumentException.
        TableColumn column =  filesTable.getColumn("Post/ID Label");

        column.setHeaderRenderer(headerRenderer);

        column.setCellRenderer(columnRenderer);

        column.setMaxWidth(250);column.setPreferredWidth(250);

        column =  filesTable.getColumn("File PATH");

        column.setHeaderRenderer(headerRenderer);

        column.setCellRenderer(columnRenderer);

        column =  filesTable.getColumn("Mark");
        column.setMaxWidth(80);
        column.setHeaderRenderer(headerRenderer);

        // Fixed preferred sizes keep the scroll panes from growing to fit their content inside the
        // flow-laid panels built in guiPanel.
        filesTableView = new JScrollPane(filesTable)
                                {
                                    public Dimension getPreferredSize()
                                    {
                                        return new Dimension(960,250);
                                    }
                                };

        column =  transitionsTable.getColumn("Transition");
        column.setHeaderRenderer(headerRenderer); 

        column.setCellRenderer(columnRenderer);

        column.setMaxWidth(150);
        column.setPreferredWidth(150);

        column =  transitionsTable.getColumn("Check to Select");

        column.setHeaderRenderer(headerRenderer);

        column.setMaxWidth(130);
        column.setPreferredWidth(130);

        transitionsTableView = new JScrollPane(transitionsTable)
                                {
                                    public Dimension getPreferredSize()
                                    {
                                        return new Dimension(280,220);
                                    }
                                };

        // Syllable names are collected in the order of allSyllables, which sets the order of the
        // transition rows.
        Vector syllableNames = new Vector();

        for(int j = 0; j < allSyllables.size(); j++)
        {
            syllableNames.addElement(((MySyllable)allSyllables.elementAt(j)).getSyllableName());
        }

        // Every ordered pair of names is built, including a name paired with itself, so n
        // syllables give n*n rows; for syllables A and B the rows are A-A, A-B, B-A and B-B, all
        // unchecked at first.
        Vector allTransitionTypes = new Vector();

        for(int i = 0; i < syllableNames.size(); i++)
        {
            String syllable1 = (String)syllableNames.elementAt(i);

            for(int j  =0 ;j<syllableNames.size(); j++)
            {
                String syllable2 = (String)syllableNames.elementAt(j);

                String transition = syllable1+"-"+syllable2;
                allTransitionTypes.addElement(transition);
            }
        }

        for(int i = 0; i < allTransitionTypes.size(); i++)
        {
            String transition = (String)allTransitionTypes.elementAt(i);

            Vector newRow = new Vector();

            newRow.addElement(transition);
            newRow.addElement(new Boolean(false));

            transitionsTableModel.addRow(newRow);
        }


        // Button icons are loaded from the classpath under /resources.
        URL logoURL = getClass().getResource("/resources/add_co.gif");


        addNewFile = new JButton("Add New Excel File...",new ImageIcon(logoURL));

        addNewFile.addActionListener(new ActionListener()
                                  {
                                      public void actionPerformed(ActionEvent e)
                                      {
                                          addNewFile();
                                      }
                                  });

        logoURL = getClass().getResource("/resources/delete.gif");

        deleteFile = new JButton("Delete Marked",new ImageIcon(logoURL));

        deleteFile.addActionListener(new ActionListener()
                                     {
                                         public void actionPerformed(ActionEvent e)
                                         {
                                            // toBeDeleted gathers the marked files, and tempVector
                                            // becomes the new allFiles.
                                            Vector toBeDeleted = new Vector();
                                            Vector tempVector = new Vector();

                                            // Rows are read from the bottom up, and each unmarked
                                            // file goes to the front of tempVector, so allFiles
                                            // keeps the table order after the delete.
                                            for(int i = filesTableModel.getRowCount() - 1; i >= 0; i--)
                                            {
                                                Boolean isMarked = (Boolean)filesTableModel.getValueAt(i,2);

                                                MyFile file =(MyFile)filesTableModel.getValueAt(i,0);

                                                // The mark is always a Boolean, because addNewFile
                                                // stores false and the check box editor stores
                                                // Boolean values.
                                                if(isMarked)
                                                {
                                                    toBeDeleted.addElement(file);
                                                }
                                                else
                                                {
                                                    tempVector.insertElementAt(file, 0);
                                                }
                                            }

                                            // Each marked file is removed from the model by
                                            // matching its path; for rows a, b (marked) and c,
                                            // allFiles becomes a, c and row b is removed, leaving
                                            // a, c in the table.
                                            for(int i = 0; i < toBeDeleted.size(); i++)
                                            {
                                                MyFile file = (MyFile)toBeDeleted.elementAt(i);

                                                for(int j = 0; j < filesTableModel.getRowCount(); j++)
                                                {
                                                    String path = ((MyFile)(filesTableModel.getValueAt(j,0))).getPath();

                                                    if(path.equals(file.getPath()))
                                                    {
                                                        filesTableModel.removeRow(j);
                                                    }
                                                }
                                            }
                                            // The handler replaces allFiles instead of changing it
                                            // in place, so later add and start calls work on the
                                            // unmarked files.
                                            allFiles = tempVector;
                                         }
                                     });

        startSequencing = new JButton(" Start Sequencing ");
        startSequencing.setFont(new Font("Times New Roman",Font.BOLD,20));
        
        
        startSequencing.addActionListener(new ActionListener()
                                          {
                                              public void actionPerformed(ActionEvent e)
                                              {
                                                  // At least one file is required; after that,
                                                  // allEntered shows its own message, so a false
                                                  // result simply returns.
                                                  if(allFiles.size() == 0)
                                                  {
                                                      JOptionPane.showMessageDialog(null,"You should add at least one Excel file first! Files should be a .xls or .xlsx file generated by SAP","No Excel File Choosen",JOptionPane.ERROR_MESSAGE);
                                                      return;
                                                  }

                                                  if(!allEntered())
                                                  {
                                                      return;
                                                  }
                                                  else
                                                  {
                                                      // Copies each row's label into its MyFile; allFiles
                                                      // holds the same objects, so the labels reach
                                                      // StartSequencing through that vector.
                                                      for(int i = 0; i < filesTableModel.getRowCount(); i++)
                                                      {
                                                          MyFile file = (MyFile)filesTableModel.getValueAt(i,0);
                                                          String postName = (String)filesTableModel.getValueAt(i,1);

                                                          file.setPostName(postName);
                                                      }

                                                      Vector typicalTransitions = new Vector();

                                                      // Only ticked transitions are collected, in table
                                                      // order; if none are ticked, an empty vector is
                                                      // passed on.
                                                      for(int i = 0; i < transitionsTableModel.getRowCount(); i++)
                                                      {
                                                          Boolean isTypical = (Boolean)transitionsTableModel.getValueAt(i,1);

                                                          if(isTypical)
                                                          {
                                                              String transition = (String)transitionsTableModel.getValueAt(i,0);

                                                              typicalTransitions.addElement(transition);
                                                          }
                                                      }

                                                      // All step inputs, the frame and the text area go to
                                                      // StartSequencing, and start is called at once, on
                                                      // each press of the button.
                                                      StartSequencing start = new StartSequencing(internalFrame,textArea,allSyllables, allFiles, allUnWanted, 
                                                                                                      mainFileToBeRead, typicalTransitions, axisRanges, index1,  index2, feature1,  feature2, date);
                                                      start.start();
                                                  }
                                              }
                                          });

        cancel = new JButton("Cancel");
        cancel.addActionListener(new ActionListener()
                                 {
                                     public void actionPerformed(ActionEvent e)
                                     {
                                         // Closes the whole internal frame, discarding the files
                                         // and ticks entered here.
                                         internalFrame.dispose();
                                     }
                                 });
    }

    /**
     * Returns false and shows a dialog when two rows share a post number. Each label is trimmed
     * and parsed with Integer.parseInt, so a non-numeric label throws NumberFormatException
     * instead of returning. The numbers are sorted first so that equal values sit next to each
     * other.
     */
    private boolean uniqueEntered()
    {
        Vector allPostNumbers = new Vector();

        for(int i  = 0; i < filesTableModel.getRowCount(); i++)
        {
            String postNumberStringValue = (String)filesTableModel.getValueAt(i,1);

            int postNumber = Integer.parseInt(postNumberStringValue.trim());

            allPostNumbers.addElement(new Integer(postNumber));
        }

        Integer temp[] = new Integer[allPostNumbers.size()];

        for(int i = 0; i < allPostNumbers.size(); i++)
        {
            temp[i] = (Integer)allPostNumbers.elementAt(i);
        }

        // Insertion sort of the post numbers
        int i =0;

        // Each value is shifted left past larger ones; for example 3, 1, 3 becomes 1, 3, 3.
        for(int l = 0; l < temp.length; l++)
        {
            i =l;
            int key = temp[l];

            while(i > 0 && temp[i-1] > key)
            {
                temp[i] = temp[i-1];
                i--;
            }

            temp[i] = new Integer(key);
        }

        Vector sortedPostNumbers = new Vector();

        for(int j = 0; j < temp.length; j++)
        {
            sortedPostNumbers.addElement(temp[j]);
        }

        int firstIndex,lastIndex,count;

        // Steps from one run of equal values to the next; with 1, 3, 3, j=0 gives first=last=0 and
        // count 1, then j=1 gives first 1 and last 2, count 2, so the dialog appears.
        for(int j = 0; j < sortedPostNumbers.size(); j = lastIndex + 1)
        {
            Integer value = (Integer)sortedPostNumbers.elementAt(j);

            firstIndex = sortedPostNumbers.indexOf(value);

            lastIndex = sortedPostNumbers.lastIndexOf(value);

            count = lastIndex - firstIndex + 1;

            if(count > 1)
            {
                JOptionPane.showMessageDialog(null,"It seems a post number or more had been entered more than once!\nPlease enter a unique post number for every file!","Duplicate Post Numbers Entered",JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }

        return true;
    }

    /**
     * Stops at the first row whose label is empty or only spaces, names its path in an HTML
     * message and returns false; true means every row has some text, not that the text is numeric.
     */
    private boolean allEntered()
    {
        for(int i = 0; i < filesTableModel.getRowCount(); i++)
        {
            String postNumber = (String)filesTableModel.getValueAt(i,1);

            if(postNumber.trim().equals(""))
            {
                String path = ((MyFile)filesTableModel.getValueAt(i,0)).getPath();

                JOptionPane.showMessageDialog(null,"<html> The file <b><font color = red> "+path+"</font></b> has no post number entered! \nPlease Enter a post number for it! ","No Post Number Entered",JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }

        return true;
    }

    /**
     * Builds the tree All Dimensions > Syllables > one node per syllable > one leaf per box chosen
     * for it.
     */
    private void populateTree()
    {
        topNode = new DefaultMutableTreeNode ("All Dimensions");

        syllablesTopNode = new DefaultMutableTreeNode ("Syllables");

        treeModel = new DefaultTreeModel (topNode);

        topNode.add(syllablesTopNode);

        tree = new JTree (treeModel);

        treeView = new JScrollPane (tree)
                               {
                                    public Dimension getPreferredSize()
                                    {
                                        return new Dimension(400,210);
                                    }
                               };
        for(int i = 0; i < allSyllables.size(); i++)
        {
            MySyllable syllable = (MySyllable)allSyllables.elementAt(i);

            Vector dimensions = syllable.getDimensions12();

            // The node text gives the number of boxes from getDimensions12; a syllable A with two
            // boxes reads "A --- Number of Boxes Chosen: 2".
            DefaultMutableTreeNode sylNode = new DefaultMutableTreeNode (syllable.getSyllableName()+" --- Number of Boxes Chosen: "+dimensions.size());

            for(int j = 0; j < dimensions.size(); j++)
            {
                SyllableDimensions dims = (SyllableDimensions)dimensions.elementAt(j);

                // Each leaf shows both feature ranges as small -> big, using the feature names
                // given to the constructor.
                DefaultMutableTreeNode node =  new DefaultMutableTreeNode (feature1+": "+dims.getFirstFeatureSmallValue()+" -> "+dims.getFirstFeatureBigValue()+" --- "+feature2+": "+dims.getSecondFeatureSmallValue()+" -> "+dims.getSecondFeatureBigValue());

                sylNode.add(node);
            }

            syllablesTopNode.add(sylNode);
        }

        // The nodes were added after the JTree was built, so reload makes the tree show them.
        treeModel.reload();
    }

    /**
     * Lays the parts out in flow-laid panels with fixed preferred sizes: the files table and its
     * buttons on top, then the transitions table, syllable tree and start/output panel side by
     * side.
     */
    private JPanel guiPanel()
    {
        JPanel mainPanel = new JPanel()
                           {
                               public Dimension getPreferredSize()
                               {
                                   return new Dimension(1100,670);
                               }
                           };

        JPanel topPanel = new JPanel()
                          {
                              public Dimension getPreferredSize()
                              {
                                  return new Dimension(980,320);
                              }
                          };

        topPanel.add(filesTableView);
        topPanel.setBorder(BorderFactory.createTitledBorder("List of Excel Files - Enter the post number for EACH file you add by clicking on the required row in the second column of the table, then type the number"));
        // Wide rigid areas act as spacers that push the add and delete buttons to separate places
        // under the table within the flow layout.
        topPanel.add(Box.createRigidArea(new Dimension(870,1)));
        topPanel.add(addNewFile);
        
        topPanel.add(Box.createRigidArea(new Dimension(540,1)));
        
        topPanel.add(deleteFile);

        JPanel syllablesPanel = new JPanel()
                                            {
                                                public Dimension getPreferredSize()
                                                {
                                                    return new Dimension(480,250);
                                                }
                                            };
        syllablesPanel.setBorder(BorderFactory.createTitledBorder("List of all Syllables chosen in the previous step with their dimensions"));
        syllablesPanel.add(treeView);

        JPanel transitionsPanel = new JPanel()
                                  {
                                      public Dimension getPreferredSize()
                                      {
                                          return new Dimension(320,250);
                                      }
                                  };

        transitionsPanel.setBorder(BorderFactory.createTitledBorder("Check below the Typical Transitions that the Template exhibits"));

        JLabel instructionLabel = new JLabel("Check below the Typical Transitions that the Template exhibits:");
        instructionLabel.setForeground(Color.red);

        JLabel noteLabel = new JLabel("Typical Transitions are required for calculating the Consistency Scores");
        noteLabel.setForeground(Color.red);

        
        transitionsPanel.add(transitionsTableView);

        JPanel sequencePanel = new JPanel()
                               {
                                   public Dimension getPreferredSize()
                                   {
                                       return new Dimension(270,250);
                                   }
                               };
        sequencePanel.setBorder(BorderFactory.createTitledBorder("Sequence Below"));

        sequencePanel.add(startSequencing);

        sequencePanel.add(new JScrollPane(textArea));

        mainPanel.add(topPanel);
        // A rigid area almost as wide as the main panel puts the next three panels on a new row.
        mainPanel.add(Box.createRigidArea(new Dimension(1080,10)));
        mainPanel.add(transitionsPanel);
        mainPanel.add(syllablesPanel);
        mainPanel.add(sequencePanel);

        return mainPanel;
    }

    /**
     * Opens a multi-select chooser limited to .xls and .xlsx files, with mainFileToBeRead
     * preselected; nothing happens unless the user approves.
     */
    private void addNewFile()
    {
        JFileChooser fc = new JFileChooser();

        ExampleFileFilter filter = new ExampleFileFilter();
        filter.addExtension("xls");
        filter.addExtension("xlsx");

        filter.setDescription("Excel Files Only");
        fc.setFileFilter(filter);

        fc.setMultiSelectionEnabled(true);

        fc.setSelectedFile(new File(mainFileToBeRead));

        int returnVal = fc.showDialog(this,"Get Them!");

        if(returnVal == JFileChooser.APPROVE_OPTION)
        {
            File[] files = fc.getSelectedFiles();

            String[] filePaths = new String[files.length];

            Vector duplicates = new Vector();

            for(int i = 0; i < files.length; i++)
            {
                String fileToBeRead = files[i].getPath();
                // Backslashes become forward slashes so that new paths compare equal to stored
                // paths, which were normalised the same way.
                fileToBeRead = fileToBeRead.replace('\\','/');

                filePaths[i] = fileToBeRead;
                
                // Each selected path is checked against every file already added, and each match
                // is recorded for the message.
                for(int j =0; j < allFiles.size(); j++)
                {
                    MyFile myFile =(MyFile)allFiles.elementAt(j);

                    if(myFile.getPath().equals(filePaths[i]))
                    {
                        duplicates.addElement(filePaths[i]);
                    }
                }
            }

            // Any duplicate rejects the whole selection, so none of the chosen files are added,
            // not even the new ones.
            if(duplicates.size()>0)
            {
                String message = "";
                message +="The following file(s) had ALREADY been chosen: \n";

                for(int i = 0; i < duplicates.size(); i++)
                {
                    message += "\t"+(String)duplicates.elementAt(i)+"\n";
                }

                message +="\n\nChoose distinct files!";

                JOptionPane.showMessageDialog(null,message,"Non-Distinct Files Chosen",JOptionPane.ERROR_MESSAGE);

                return;
            }

            // Each new file gets a row with an empty label and an unmarked Boolean, and the same
            // MyFile object is appended to allFiles, so both keep the same order.
            for(int i  = 0; i < filePaths.length; i++)
            {
                String path = filePaths[i];

                MyFile myFile = new MyFile();

                myFile.setPath(path);

                Vector newRow =new Vector();
                newRow.addElement(myFile);
                newRow.addElement("");
                newRow.addElement(new Boolean(false));

                filesTableModel.addRow(newRow);

                allFiles.addElement(myFile);
            }
        }
    }
}
