/*
 * Builds a Swing panel, hosted in a given internal frame, for choosing one main Excel workbook and
 * any number of target workbooks, then opening a LoadMainExcelFile view on them. The main path is
 * kept in mainFileToBeRead. Each target is opened with HSSFWorkbook, labelled with its first sheet
 * name, and stored both as a table row (MyFile, label, mark flag) and in allTargetFiles. Delete
 * Marked removes ticked rows and rebuilds allTargetFiles from the rest. Load needs a non-blank
 * main path and at least one row; it then builds the new view, disposes the hosting frame and
 * shows the view.
 */
package gui.viewSequenced;

import gui.DesktopPane;
import gui.ExampleFileFilter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

import vo.MyFile;
import vo.MyTableCellEditor;
import vo.TableHeaderRenderer;
import vo.TableRendererLabel;

public class LoadSimulatedFiles extends JPanel {
	/**
	 * Hosting frame; Cancel disposes it, and so does Load once the next view has been built.
	 */
	private JInternalFrame internalFrame;
	private JButton browseMain, browseTarget;
	private JButton deleteFile;
	private JButton ok;
	private JButton cancel;
	private JTextField mainFilePathTF;
	/**
	 * Main workbook path with forward slashes, empty until Browse is approved. Load refuses to go
	 * on while it is blank after trimming, and addNewTargets opens its chooser at this path.
	 */
	private String mainFileToBeRead = "";
	private DefaultTableModel targetFilesTableModel;// the model of the
													// table
	private JScrollPane targetFilesTableView;
	private JTable targetFilesTable;// the table
	/**
	 * MyFile entries kept in the same order as the table rows. addNewTargets appends to it and
	 * checks duplicates against it, Delete Marked replaces it, and Load hands it to
	 * LoadMainExcelFile.
	 */
	private Vector allTargetFiles = new Vector();
	/**
	 * Holds a target workbook only while its first sheet name is read, then is set back to null.
	 */
	private HSSFWorkbook workbook;
	private HSSFSheet sheet;

	/**
	 * guiPanel lays out the components that init creates, so init has to run first.
	 */
	public LoadSimulatedFiles(JInternalFrame internalFrame) {
		this.internalFrame = internalFrame;
		init();
		add(guiPanel());
	}

	private void init() {
		mainFilePathTF = new JTextField(70);
		mainFilePathTF.setFont(new Font("Times Roman", Font.BOLD, 12));
		// Not editable and disabled, so the path can only come from the Browse button, never from
		// typing.
		mainFilePathTF.setEditable(false);
		mainFilePathTF.setEnabled(false);

		TableHeaderRenderer headerRenderer = new TableHeaderRenderer();

		// Renderer for the path and label columns
		TableRendererLabel columnRenderer = new TableRendererLabel(Color.blue,
				SwingConstants.CENTER, new Font("Helvetica", Font.ITALIC, 14));

		MyTableCellEditor comboRenderer = new MyTableCellEditor();

		targetFilesTableModel = new DefaultTableModel() {

			// A column's class is taken from its value in row 0, so every row must hold a MyFile,
			// a String and a Boolean in that order, as addNewTargets adds them. The Boolean class
			// gives the Mark column Swing's check box renderer and editor.
			public Class getColumnClass(int c) {
				return getValueAt(0, c).getClass();
			}

			// Only the Mark column (index 2) can be edited, so the user can tick rows but cannot
			// change paths or labels.
			public boolean isCellEditable(int row, int column) {
				if (column == 2)
					return true;
				else
					return false;
			}
		};
		targetFilesTableModel.addColumn("File PATH");
		targetFilesTableModel.addColumn("Post/ID Label");
		targetFilesTableModel.addColumn("Mark");
		targetFilesTable = new JTable(targetFilesTableModel);
		targetFilesTable.getTableHeader().setReorderingAllowed(false);

		TableColumn column = targetFilesTable.getColumn("Post/ID Label");// The
																			// Post
																			// Number
																			// Column
		column.setHeaderRenderer(headerRenderer);
		column.setCellRenderer(columnRenderer);
		column.setMaxWidth(250);
		column.setPreferredWidth(250);

		column = targetFilesTable.getColumn("File PATH");
		column.setHeaderRenderer(headerRenderer);
		column.setCellRenderer(columnRenderer);

		column = targetFilesTable.getColumn("Mark");
		column.setMaxWidth(80);
		column.setHeaderRenderer(headerRenderer);

		// Fixed at 960 by 250, so the table scrolls instead of growing as targets are added.
		targetFilesTableView = new JScrollPane(targetFilesTable) {
			public Dimension getPreferredSize() {
				return new Dimension(960, 250);
			}
		};

		URL logoURL = getClass().getResource("/resources/quick.gif");
		browseMain = new JButton("Browse...", new ImageIcon(logoURL));
		browseMain.setFont(new Font("Times Roman", Font.BOLD, 16));
		browseMain.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JFileChooser fc = new JFileChooser();
				ExampleFileFilter filter = new ExampleFileFilter();
				filter.addExtension("xls");
				filter.addExtension("xlsx");
				filter.setDescription("Excel Files");
				fc.setFileFilter(filter);
				// Single selection, filtered to .xls and .xlsx. Cancelling leaves the previous
				// path untouched.
				int returnVal = fc.showOpenDialog(LoadSimulatedFiles.this);
				if (returnVal == JFileChooser.APPROVE_OPTION) {
					File file = fc.getSelectedFile();
					mainFilePathTF.setText(file.getPath());

					mainFileToBeRead = file.getPath();
					// Backslashes become forward slashes, the same form addNewTargets gives to
					// target paths.
					mainFileToBeRead = mainFileToBeRead.replace('\\', '/');
				}
			}
		});

		logoURL = getClass().getResource("/resources/quick.gif");
		browseTarget = new JButton("Add Target(s)...", new ImageIcon(logoURL));
		browseTarget.setFont(new Font("Times Roman", Font.BOLD, 16));
		browseTarget.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addNewTargets();
			}
		});

		logoURL = getClass().getResource("/resources/delete.gif");
		deleteFile = new JButton("Delete Marked", new ImageIcon(logoURL));
		deleteFile.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Scans rows from last to first. Marked files are collected for removal, and
				// unmarked ones are inserted at the front of tempVector. For rows A (marked), B, C
				// (marked), toBeDeleted becomes [C, A] and tempVector becomes [B].
				Vector toBeDeleted = new Vector();
				Vector tempVector = new Vector();
				for (int i = targetFilesTableModel.getRowCount() - 1; i >= 0; i--) {
					// The Mark cell holds a Boolean, as addNewTargets adds it.
					Boolean bool = (Boolean) targetFilesTableModel.getValueAt(
							i, 2);
					MyFile file = (MyFile) targetFilesTableModel.getValueAt(i,
							0);
					if (bool.booleanValue()) {
						toBeDeleted.addElement(file); // This must be deleted
					} else {
						tempVector.insertElementAt(file, 0);
					}
				}
				// Rows are found again by path, not by a stored index, so removals that shift
				// later rows don't break the match.
				for (int i = 0; i < toBeDeleted.size(); i++) {
					MyFile file = (MyFile) toBeDeleted.elementAt(i);
					for (int j = 0; j < targetFilesTableModel.getRowCount(); j++) {
						String path = ((MyFile) targetFilesTableModel
								.getValueAt(j, 0)).getPath();
						if (path.equals(file.getPath())) {
							targetFilesTableModel.removeRow(j);
						}
					}
				}
				// Unmarked files keep the table order, since each went to the front during the
				// backward scan above.
				allTargetFiles = tempVector;
			}
		});

		ok = new JButton("");
		ok.setText("Load ... ");
		ok.setFont(new Font("Times Roman", Font.BOLD, 16));
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A blank main path is checked first, then an empty target table; either case only
				// shows an error dialog and loads nothing.
				if (mainFileToBeRead.trim().equals("")) {
					JOptionPane
							.showMessageDialog(
									null,
									"Browse for the MAIN Excel file first! The file should be a .xls or .xlsx file generated by SAP and simulated by this software",
									"No Excel File Choosen",
									JOptionPane.ERROR_MESSAGE);
				} else if (targetFilesTableModel.getRowCount() == 0) {
					JOptionPane.showMessageDialog(null,
							"Browse for TARGET Excel files first! ",
							"No Excel File Choosen", JOptionPane.ERROR_MESSAGE);
				} else { // Now DO LOAD
					// A new frame shows LoadMainExcelFile with the main path and the target
					// vector. This chooser frame is closed once it is built, so it stays open
					// when the main file can't be loaded.
					JInternalFrame intFrame = new JInternalFrame("", true,
							true, false, true);
					LoadMainExcelFile seq = new LoadMainExcelFile(intFrame,
							mainFileToBeRead, allTargetFiles);
					internalFrame.dispose();
					intFrame.setSize(1150, 630);
					intFrame.setLocation(70, 1);
					intFrame.getContentPane().add(seq);
					DesktopPane.mainPane.add(intFrame);
					intFrame.show();
				}// End Of Else
			}
		});
		cancel = new JButton("Cancel");
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Closes the hosting frame without loading anything.
				internalFrame.dispose();
			}
		});
	}

	/**
	 * Uses fixed preferred sizes (whole panel 1000 by 670, top 980 by 70, bottom 980 by 320) over
	 * JPanel's default FlowLayout.
	 */
	private JPanel guiPanel() {
		JPanel mainPanel = new JPanel() {
			public Dimension getPreferredSize() {
				return new Dimension(1000, 670);
			}
		};
		JPanel topPanel = new JPanel() {
			public Dimension getPreferredSize() {
				return new Dimension(980, 70);
			}
		};
		JPanel bottomPanel = new JPanel() {
			public Dimension getPreferredSize() {
				return new Dimension(980, 320);
			}
		};

		topPanel.add(browseMain);
		topPanel.add(mainFilePathTF);
		topPanel
				.setBorder(BorderFactory
						.createTitledBorder("Browse below for the TEMPLATE excel file simulated"));
		bottomPanel.add(targetFilesTableView);
		bottomPanel
				.setBorder(BorderFactory
						.createTitledBorder("Browse below for the TARGET excel file(s) simulated"));
		// A 970-pixel rigid area cannot share a row with the 960-pixel table inside a 980-pixel
		// panel, so it pushes the buttons onto a new row. The 640-pixel area spaces Add Target(s)
		// from Delete Marked.
		bottomPanel.add(Box.createRigidArea(new Dimension(970, 1)));
		bottomPanel.add(browseTarget);
		bottomPanel.add(Box.createRigidArea(new Dimension(640, 1)));
		bottomPanel.add(deleteFile);

		mainPanel.add(topPanel);
		mainPanel.add(Box.createRigidArea(new Dimension(1000, 3)));
		mainPanel.add(bottomPanel);
		mainPanel.add(ok);
		return mainPanel;
	}

	/**
	 * Lets the user pick several workbooks at once. If any path is already in allTargetFiles, the
	 * whole pick is rejected; otherwise each file is read and gets one table row and one MyFile.
	 */
	private void addNewTargets() {
		JFileChooser fc = new JFileChooser();
		ExampleFileFilter filter = new ExampleFileFilter();
		filter.addExtension("xls");
		filter.addExtension("xlsx");
		filter.setDescription("Excel Files Only");
		fc.setFileFilter(filter);
		fc.setMultiSelectionEnabled(true);
		// The chooser opens at the main file's location.
		fc.setSelectedFile(new File(mainFileToBeRead));
		int returnVal = fc.showDialog(this, "Get Them!");
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File files[] = fc.getSelectedFiles();
			String filePaths[] = new String[files.length];
			Vector duplicates = new Vector();
			// First check for DUPLICATES
			for (int i = 0; i < files.length; i++) {
				String fileToBeRead = files[i].getPath();
				fileToBeRead = fileToBeRead.replace('\\', '/');
				filePaths[i] = fileToBeRead;
				// Now, Check for ANY DUPLICATES
				for (int j = 0; j < allTargetFiles.size(); j++) {
					MyFile myFile = (MyFile) allTargetFiles.elementAt(j);
					if (myFile.getPath().equals(filePaths[i])) {
						duplicates.addElement(filePaths[i]);
					}
				}
			}// End Of Check For Duplicate File
			// If duplicates are found, then show the File Names which are
			// duplicates
			if (duplicates.size() > 0) {
				String message = "";
				message += "The following file(s) had ALREADY been chosen: \n";
				for (int i = 0; i < duplicates.size(); i++) {
					message += "\t" + (String) duplicates.elementAt(i) + "\n";
				}
				message += "\n\nChoose distinct files!";
				JOptionPane.showMessageDialog(null, message,
						"Non-Distinct Files Chosen",
						JOptionPane.ERROR_MESSAGE);
				// One duplicate cancels the whole pick, so no file from it is added.
				return;
			} // End Of IF : If duplicates are NOT found for the above case.
			// ELSE : Read Each File and its POST-NUMBER
			for (int i = 0; i < filePaths.length; i++) {
				String path = filePaths[i];
				try {
					// A file HSSFWorkbook cannot open throws an exception, shows the error dialog
					// and is skipped. The loop goes on with the next path, so the other files are
					// still added.
					workbook = new HSSFWorkbook(new FileInputStream(path));
					// The first sheet's name becomes both the row's label and the MyFile post
					// name.
					String name = workbook.getSheetName(0);
					MyFile myFile = new MyFile();
					myFile.setPath(path);
					myFile.setPostName(name);
					Vector newRow = new Vector();
					newRow.addElement(myFile);
					newRow.addElement(name);
					newRow.addElement(new Boolean(false));
					// The row and the vector entry are appended together, so allTargetFiles keeps
					// matching the table order.
					targetFilesTableModel.addRow(newRow);
					allTargetFiles.addElement(myFile);
					workbook = null;// Clean-up and save space
				} catch (Exception excc) {
					JOptionPane
							.showMessageDialog(null,
									"Error Selecting the Excel File! Make you the file is valid!");
				}
			}// End of FOR
		}// End of IF
	}
}
