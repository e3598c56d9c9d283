/*
 * A Swing panel that builds a list of Excel files (.xls/.xlsx), each paired with a post/ID label
 * the user types in, and then hands the list to a StartSequencingLoaded worker. It passes along
 * the main file path, syllable vectors, feature names and indexes it received unchanged. Each file
 * lives in two places: a table row (column 0 the MyFile, column 1 the label text, column 2 a
 * Boolean mark) and the allFiles vector. Adding and deleting update both. Starting needs at least
 * one file and a non-blank label on every row; the labels are then copied into the MyFile objects
 * before the worker starts.
 */
package gui.loadAndSequence;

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
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import vo.MyDate;
import vo.MyFile;
import vo.TableHeaderRenderer;
import vo.TableRendererLabel;

public class LoadTargets_StepThree extends JPanel{

    private JInternalFrame internalFrame;
    /**
     * These vectors, the feature names and the indexes are not read here; they are only forwarded
     * to StartSequencingLoaded when sequencing starts.
     */
    private Vector allSyllableNames,allSyllableDimensionsVOs,allTypicalTransitions;                          
    private String mainFileToBeRead,feature1,feature2;
    private int index1,index2;
    private MyDate date;

    private JLabel pleaseWait;
    private JButton addNewFile,deleteFile,startSequencing,cancel;

   private JTable filesTable;
   private DefaultTableModel filesTableModel;
   private JScrollPane filesTableView;
   /**
    * Holds the same MyFile instances that sit in column 0 of the table, in table order, so setting
    * a label on a table object also updates the object the worker receives.
    */
   private Vector allFiles = new Vector();

    public LoadTargets_StepThree(JInternalFrame internalFrame,String mainFileToBeRead,
                                Vector allSyllableNames,Vector allSyllableDimensionsVOs,Vector allTypicalTransitions,
                                String feature1,String feature2,
                                int index1,int index2
                                 ){
        this.internalFrame = internalFrame;
        this.mainFileToBeRead = mainFileToBeRead;
        this.allSyllableDimensionsVOs = allSyllableDimensionsVOs;
        this.allSyllableNames = allSyllableNames;
        this.allTypicalTransitions = allTypicalTransitions;
        this.feature1 = feature1;
        this.feature2 = feature2;
        this.index1 = index1;
        this.index2 = index2;

        // init must run before guiPanel, because guiPanel adds the buttons, label and scroll pane
        // that init creates; adding them while still null would throw.
        init();

        add(guiPanel());
        
    }

    private void init(){

        TableHeaderRenderer headerRenderer = new TableHeaderRenderer();
        TableRendererLabel columnRenderer = new TableRendererLabel(Color.blue,SwingConstants.CENTER,new Font("Helvetica",Font.ITALIC,14));

        pleaseWait=new JLabel("");
        pleaseWait.setFont(new Font("Sans Serif",Font.BOLD,25));
        pleaseWait.setPreferredSize(new Dimension(250,25));

        filesTableModel = new DefaultTableModel()
        {
          // The column class comes from the value in row 0, so the Boolean in the mark column is
          // shown and edited as a check box, while the label column edits as plain text.
          public Class getColumnClass(int c) {
            return getValueAt(0,c).getClass();
          }
          public boolean isCellEditable(int row, int column) {
            // Only the label and mark columns can be edited; the path column holds the MyFile
            // object and stays read-only.
            if (column == 1 || column == 2)
              return true;
            else
              return false;
          }

        };

        filesTableModel.addColumn("File PATH");
        filesTableModel.addColumn("Post/ID Label");
        filesTableModel.addColumn("Mark");

        filesTable = new JTable(filesTableModel);
        filesTable.getTableHeader().setReorderingAllowed(false);
        // Columns are looked up by header text, so these strings must match the names added to the
        // model above.
        TableColumn column = filesTable.getColumn("Post/ID Label");
        column.setHeaderRenderer(headerRenderer);
        column.setCellRenderer(columnRenderer);
        column.setMaxWidth(250);
        column.setPreferredWidth(250);

        column = filesTable.getColumn("File PATH");
        column.setHeaderRenderer(headerRenderer);
        column.setCellRenderer(columnRenderer);

        column = filesTable.getColumn("Mark");
        column.setMaxWidth(80);
        column.setHeaderRenderer(headerRenderer);

        filesTableView = new JScrollPane(filesTable){
          public Dimension getPreferredSize(){
            return new Dimension(960,250);
          }

        };


        URL logoURL = getClass().getResource("/resources/add_co.gif");
        addNewFile = new JButton("Add New Excel File...",new ImageIcon(logoURL));
        addNewFile.addActionListener(new ActionListener(){
           public void actionPerformed(ActionEvent e){
                addNewFile();
           }
        });

        logoURL = getClass().getResource("/resources/delete.gif");
        deleteFile = new JButton("Delete Marked",new ImageIcon(logoURL));
        deleteFile.addActionListener(new ActionListener(){
           public void actionPerformed(ActionEvent e){
                //find the marked files
                Vector toBeDeleted = new Vector();
                Vector tempVector = new Vector();
                // Splits rows into marked and kept files. Rows are read bottom-up, and each kept
                // file goes to the front of tempVector, so it holds them in table order.
                for(int i=filesTableModel.getRowCount()-1;i>=0;i--){
                    // Both casts rely on the row layout built in addNewFile: MyFile in column 0,
                    // Boolean in column 2.
                    Boolean bool = (Boolean)filesTableModel.getValueAt(i,2);
                    MyFile file = (MyFile)filesTableModel.getValueAt(i,0);
                    if(bool.booleanValue()) toBeDeleted.addElement(file);
                    else tempVector.insertElementAt(file, 0);
                }
                //delete them from the TABLE
                for(int i=0;i<toBeDeleted.size();i++){
                    MyFile file = (MyFile)toBeDeleted.elementAt(i);
                    // Rows are matched by path. addNewFile rejects a path that is already listed,
                    // so each marked file should match one row.
                    for(int j=0;j<filesTableModel.getRowCount();j++){
                        String path = ((MyFile)filesTableModel.getValueAt(j,0)).getPath();
                        if(path.equals(file.getPath())) {
                            filesTableModel.removeRow(j);
                        }
                    }
                }
                // Replacing allFiles with the kept files keeps the vector in the same order as the
                // rows that remain.
                allFiles = tempVector;
           }
        });


        startSequencing =new JButton(" Start Sequencing ");
        startSequencing.addActionListener(new ActionListener(){
           public void actionPerformed(ActionEvent e){
               if(allFiles.size()==0){
                   JOptionPane.showMessageDialog(null,"You should add at least one Excel file first! Files should be a .xls or .xlsx file generated by SAP",
                                       "No Excel File Choosen",JOptionPane.ERROR_MESSAGE);
               }else if(allEntered()){
                    // Copies each typed label into the row's MyFile. Because these are the same
                    // objects held in allFiles, the worker sees the labels without any separate
                    // copy step.
                    for(int i=0;i<filesTableModel.getRowCount();i++){
                        MyFile file = (MyFile)filesTableModel.getValueAt(i,0);
                        String postName = (String)filesTableModel.getValueAt(i,1);
                        file.setPostName(postName);
                    }
               // The worker also receives the start button and the wait label, along with all the
               // sequencing inputs stored by the constructor.
               StartSequencingLoaded start = new StartSequencingLoaded(internalFrame,startSequencing,pleaseWait,mainFileToBeRead,allFiles,allSyllableNames,
                                                        allSyllableDimensionsVOs,allTypicalTransitions,
                                                        feature1,feature2,
                                                        index1,index2);
                                                        
                start.start();
               }

           }
        });

        cancel =new JButton("Cancel");
        cancel.addActionListener(new ActionListener(){
           public void actionPerformed(ActionEvent e){
               internalFrame.dispose();
           }
        });

    }

    /**
     * Parses every label as an int after trimming, so a non-numeric label makes Integer.parseInt
     * throw NumberFormatException. It then insertion-sorts the numbers and looks for runs of equal
     * values. Example: labels "3", " 1", "3" give [3,1,3], sorted to [1,3,3]; at i=0 the value 1
     * has a run of 1; at i=1 the value 3 spans indexes 1 to 2, count 2, so the duplicate dialog
     * shows and false is returned.
     */
    private boolean uniqueEntered(){
           Vector allPostNumbers = new Vector(); //the post numbers entered by the user
           //collect the post numbers entered by the user
           for(int i=0;i<filesTableModel.getRowCount();i++){
               String postNumberStringValue = (String)filesTableModel.getValueAt(i,1);
               int postNumber = Integer.parseInt(postNumberStringValue.trim());
               allPostNumbers.addElement(new Integer(postNumber));
           }
           //now sort them
           Integer[] temp = new Integer[allPostNumbers.size()];
           for(int i=0;i<allPostNumbers.size();i++){temp[i] = ((Integer)allPostNumbers.elementAt(i));}
           int j;
           for(int i=0;i<temp.length;i++){
               j=i;
               // Unboxes the current element; the while loop shifts larger elements right until
               // key's slot is found.
               int key = temp[j];
               while ((j>0) && (temp[j-1].intValue() > key)) {
                       temp[j] = temp[j-1];
                       j--;
               }
               temp[j] = new Integer(key);
           }
           Vector sortedPostNumbers = new Vector();
           for(int i=0;i<temp.length;i++){
               sortedPostNumbers.addElement(temp[i]);
           }
           //check if there is some numbers entered repeated
           for(int i=0;i<sortedPostNumbers.size();){
               Integer value = (Integer)sortedPostNumbers.elementAt(i);
               int firstIndex = sortedPostNumbers.indexOf(value);
               int lastIndex = sortedPostNumbers.lastIndexOf(value);
               int count = lastIndex-firstIndex+1;
               if(count>1){
                   JOptionPane.showMessageDialog(null,"It seems a post number or more had been entered more than once!\nPlease enter a unique post number for every file!",
                                                 "Duplicate Post Numbers Entered",JOptionPane.ERROR_MESSAGE);
                   return false;
               }
               // Jumps past the whole run of equal values, so each distinct number is checked
               // once.
               i=lastIndex+1;
           }

           return true;
    }

    /**
     * Returns false at the first row whose trimmed label is empty, naming that file's path in an
     * HTML-formatted error dialog; with no rows it returns true.
     */
    private boolean allEntered(){
        for(int i=0;i<filesTableModel.getRowCount();i++){
            String postNumber = (String)filesTableModel.getValueAt(i,1);
            if(postNumber.trim().equals("")){
                String path = ((MyFile)filesTableModel.getValueAt(i,0)).getPath();
                JOptionPane.showMessageDialog(null,"<html> The file <b><font color = red> "+path+"</font></b>"+" has no post number entered! \n"+
                                              "Please Enter a post number for it! ",
                                              "No Post Number Entered",JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }
        return true;

    }

    /**
     * The panels use the default JPanel flow layout, so rigid areas are used for placement. A
     * 970-wide strut in the 980-wide top panel fills a row and pushes the buttons onto the next
     * line, and the 640-wide strut spaces the add and delete buttons apart on that line.
     */
    private JPanel guiPanel(){
         //the main panel of GUI comes to work here 
        JPanel mainPanel = new JPanel(){public Dimension getPreferredSize(){return new Dimension(1000,370);}};

            JPanel topPanel = new JPanel(){public Dimension getPreferredSize(){return new Dimension(980,320);}};
            topPanel.add(filesTableView);
            topPanel.setBorder(BorderFactory.createTitledBorder(
                               "List of Excel Files - Enter the post number for EACH file you add by clicking on the required row in the second column of the table, then type the number"));
            topPanel.add(Box.createRigidArea(new Dimension(970,1)));
            topPanel.add(addNewFile);
            topPanel.add(Box.createRigidArea(new Dimension(640,1)));
            topPanel.add(deleteFile);
            mainPanel.add(topPanel);
            mainPanel.add(Box.createRigidArea(new Dimension(980,10)));
            mainPanel.add(startSequencing);
            mainPanel.add(Box.createRigidArea(new Dimension(30,1)));
            mainPanel.add(pleaseWait);
            mainPanel.add(Box.createRigidArea(new Dimension(30,1)));
            mainPanel.add(cancel);
            
            
        return mainPanel;
    }

  /**
   * Opens a multi-select chooser limited to xls/xlsx and preselects mainFileToBeRead. If any
   * chosen path is already in allFiles, it lists those paths in an error dialog and adds none of
   * the selection, so a partly duplicate choice adds nothing.
   */
  private void addNewFile(){
      JFileChooser fc = new JFileChooser();

      ExampleFileFilter filter = new ExampleFileFilter();
      filter.addExtension("xls");
      filter.addExtension("xlsx");
      filter.setDescription("Excel Files Only");
      fc.setFileFilter(filter);
      fc.setMultiSelectionEnabled(true);

      fc.setSelectedFile(new File(mainFileToBeRead));

      int returnVal = fc.showDialog(this,"Get Them!");

      if (returnVal == JFileChooser.APPROVE_OPTION) {
        File[] files = fc.getSelectedFiles();
        String[] filePaths = new String[files.length];
        Vector duplicates = new Vector();//files those are previously entered
        for(int i=0;i<files.length;i++){
            String fileToBeRead = files[i].getPath();
            // Normalizing separators makes the duplicate check compare like with like:
            // C:\data\a.xls is stored and compared as C:/data/a.xls.
            fileToBeRead = fileToBeRead.replace('\\','/');//use forward slashes only
            filePaths[i] = fileToBeRead;
            //control the duplicates, are you sure the choose unique or distinct files?
            for(int j=0;j<allFiles.size();j++){
                MyFile myFile = (MyFile)allFiles.elementAt(j);
                if(myFile.getPath().equals(filePaths[i])){
                    duplicates.addElement(filePaths[i]);
                }
            }

        }
        if(duplicates.size()>0){
            String message = "";
            message+="The following file(s) had ALREADY been chosen: \n";
                for(int i=0;i<duplicates.size();i++){
                    message+="\t" +(String)duplicates.elementAt(i) +"\n";
                }
            message+="\n\nChoose distinct files!";
            JOptionPane.showMessageDialog(null,message,
                                          "Non-Distinct Files Chosen",JOptionPane.ERROR_MESSAGE);
            return;
        }

        //update on the table and ALL files
        for(int i=0;i<filePaths.length;i++){
            String path = filePaths[i];
            // Each new row starts with an empty label and an unmarked box. The same MyFile object
            // is put in the table row and in allFiles, which the start and delete handlers both
            // depend on.
            MyFile myFile = new MyFile(); myFile.setPath(path);
            Vector newRow = new Vector();
            newRow.addElement(myFile);
            newRow.addElement("");
            newRow.addElement(new Boolean(false));

            filesTableModel.addRow(newRow);
            allFiles.addElement(myFile);
        }


      }
  }

}
