/*
 * Builds the main window: a screen-sized, maximized frame that holds a desktop pane and a menu bar
 * with four menus (Start, View, Utils and Help). Each menu item opens a new internal frame on that
 * desktop, sized and placed by hand. Its content is a panel constructed with that frame. The
 * desktop pane is also stored in DesktopPane.mainPane so other classes can reach it. The
 * constructor does all the setup, and main sets the system look and feel before constructing the
 * frame.
 */
package gui;

import gui.clusteringTest.ChooseFirstTwoFeatures;
import gui.deleteCluster.ChooseFeaturesDelete;
import gui.loadAndSequence.LoadTemplate;
import gui.makeAndSequence.ChooseFeaturesForScatterPlot;
import gui.makeAndSequence.SelectMultipleExcelFilesAndFeatures;
import gui.makeAndSequence.SelectSingleExcelFileAndFeatures;
import gui.viewSequenced.LoadSimulatedFiles;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.UIManager;

public class Transitions extends JFrame
{
	/**
	 * The desktop that every menu action adds its internal frames to; it is created in
	 * initControls, which runs before any menu item can be clicked.
	 */
	private JDesktopPane mainPane;
	private JMenuBar mainMenu;
	
	/**
	 * initFrame creates the desktop pane before the menus, and it makes the frame visible only
	 * after both exist.
	 */
	public Transitions()
	{
		initComponents();
		initFrame();
	}
	
	/**
	 * Empty; all component setup happens in initFrame.
	 */
	private void initComponents ()
	{

	}
	
	private void initFrame()
	{
		setTitle("SongSeq: Transition Sequencing Software ... Copyright (C) 2011, " + "Sam Example ");
		setSize(getToolkit().getScreenSize());
		initControls();		
		initMenus();
		// Closing the main frame ends the whole program, along with any internal frames still open
		// on the desktop.
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setVisible(true);
		// Maximizing is requested after the frame is shown; the earlier setSize with the screen
		// size already made the frame cover the screen.
		setExtendedState(JFrame.MAXIMIZED_BOTH);
	}
	
	private void initControls()
	{
		mainPane = new JDesktopPane();
		// Stored in the static DesktopPane.mainPane so code outside this class can add internal
		// frames to the same desktop; it is set before any menu listener can fire.
		DesktopPane.mainPane = mainPane;
		mainPane.setBackground(UIManager.getColor("control"));
		getContentPane().add(mainPane);
	}
	
	/**
	 * Every menu item follows one pattern: load an icon from the classpath, set a large bold font,
	 * and on click build a new JInternalFrame, pass it to a panel's constructor, size and place
	 * the frame, add the panel, add the frame to mainPane and show it.
	 */
	private void initMenus()
	{
		mainMenu = new JMenuBar();
		setJMenuBar(mainMenu);       
		mainMenu.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);

		/* The FIRST level of the tree menu */
		JMenu sequenceMenu = new JMenu("Start");
		sequenceMenu.setFont(new Font("Times New Roman", Font.BOLD, 25));
		// The path starts with a slash, so it is resolved from the classpath root; the gif must be
		// packaged under resources there.
		URL logoURL = getClass().getResource("/resources/req_plugin_obj.gif");
		JMenuItem item = new JMenuItem("Make Template and Sequence ... ", new ImageIcon(logoURL));
		item.setFont(new Font("Times New Roman", Font.BOLD, 20));
		
		// Each click builds a separate frame, so clicking twice opens two independent windows
		// rather than bringing an existing one to the front.
		item.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The flags make the frame resizable, closable, not maximizable and iconifiable;
				// every frame below uses the same flags.
				JInternalFrame intFrame = new JInternalFrame ("Step One: Select two features to view their scatter plot... ", true, true, false, true);
				// Passing the frame in lets the panel act on its own window; SimpleScatterPlot,
				// for one, disposes its frame from its close button.
				ChooseFeaturesForScatterPlot seq = new ChooseFeaturesForScatterPlot(intFrame);
				intFrame.setSize(500 + 150, 300);
				intFrame.setLocation(250 + 100, 100);
				intFrame.getContentPane().add(seq);
				// The frame must be added to the desktop before show, since the desktop is the
				// container it appears in.
				mainPane.add(intFrame);
				intFrame.show();
			}
		});
		sequenceMenu.add(item);

		// logoURL and item are reused for each menu entry; every listener is already attached to
		// its own item, so reassigning these variables leaves the earlier items unchanged.
		logoURL = getClass().getResource("/resources/java_lib_obj.gif");
		item = new JMenuItem("Load Template and Sequence ... ", new ImageIcon(logoURL));
		item.setFont(new Font("Times New Roman", Font.BOLD, 20));
		item.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				JInternalFrame intFrame = new JInternalFrame ("Browse and Select Simulated Files ... ", true, true, false, true);
				LoadTemplate seq = new LoadTemplate(intFrame);
				intFrame.setSize(820, 170);
				intFrame.setLocation(250, 100);
				intFrame.getContentPane().add(seq);
				mainPane.add(intFrame);
				intFrame.show();
			}
		});
		sequenceMenu.add(item);

		logoURL = getClass().getResource("/resources/registry.gif");
		item = new JMenuItem("Single Excel File Sequencing ... ", new ImageIcon(logoURL));
		item.setFont(new Font("Times New Roman", Font.BOLD, 20));
		item.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				JInternalFrame intFrame = new JInternalFrame ("Select an Excel file and its features ... ", true, true, false, true);
				SelectSingleExcelFileAndFeatures seq = new SelectSingleExcelFileAndFeatures(intFrame);
				intFrame.setSize(670, 350);
				intFrame.setLocation(250, 100);
				intFrame.getContentPane().add(seq);
				mainPane.add(intFrame);
				intFrame.show();
			}
		});
		sequenceMenu.add(item);

		logoURL = getClass().getResource("/resources/registry.gif");
		item = new JMenuItem("Multiple Excel Files Sequencing ... ", new ImageIcon(logoURL));
		item.setFont(new Font("Times New Roman", Font.BOLD, 20));
		item.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				JInternalFrame intFrame = new JInternalFrame ("Select Excel files and their features ... ", true, true, false, true);
				SelectMultipleExcelFilesAndFeatures seq = new SelectMultipleExcelFilesAndFeatures(intFrame);
				intFrame.setSize(820, 510);
				intFrame.setLocation(200, 50);
				intFrame.getContentPane().add(seq);
				mainPane.add(intFrame);
				intFrame.show();
			}
		});
		sequenceMenu.add(item);
		
		/* The SECOND level of the tree menu */
		JMenu viewMenu = new JMenu("View");
		viewMenu.setFont(new Font("Times New Roman", Font.BOLD, 25));
		logoURL = getClass().getResource("/resources/bundled_obj.gif");
		item = new JMenuItem("Scatter Plots", new ImageIcon(logoURL));
		item.setFont(new Font("Times New Roman", Font.BOLD, 20));
		item.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				JInternalFrame intFrame = new JInternalFrame ("Select ANY two features to view their scatter plot... ", true, true, false, true);
				ScatterPlotting seq = new ScatterPlotting(intFrame);
				intFrame.setSize(600 + 50, 250);
				intFrame.setLocation(50, 100);
				intFrame.getContentPane().add(seq);
				mainPane.add(intFrame);
				intFrame.show();
			}
		});
		viewMenu.add(item);

		logoURL = getClass().getResource("/resources/filter_ps.gif");
		item = new JMenuItem("Sequenced Files ... ", new ImageIcon(logoURL));
		item.setFont(new Font("Times New Roman", Font.BOLD, 20));
		item.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				JInternalFrame intFrame = new JInternalFrame ("Browse and Select Simulated Files ... ", true, true, false, true);
				LoadSimulatedFiles seq = new LoadSimulatedFiles(intFrame);
				intFrame.setSize(970 + 50, 500);
				intFrame.setLocation(150, 100);
				intFrame.getContentPane().add(seq);
				mainPane.add(intFrame);
				intFrame.show();
			}
		});
		viewMenu.add(item);		
				
		/* The THIRD level of the tree menu */
		JMenu utilsMenu = new JMenu("Utils");
		utilsMenu.setFont(new Font("Times New Roman", Font.BOLD, 25));
		logoURL = getClass().getResource("/resources/install-handler.gif");
		item = new JMenuItem("Clustering Test ... ", new ImageIcon(logoURL));
		item.setFont(new Font("Times New Roman", Font.BOLD, 20));
		
		item.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				JInternalFrame intFrame = new JInternalFrame ("Select ANY two features to view their scatter plot... ", true, true, false, true);
				ChooseFirstTwoFeatures seq = new ChooseFirstTwoFeatures(intFrame);
				intFrame.setSize(650, 250);
				intFrame.setLocation(250 + 100, 100);
				intFrame.getContentPane().add(seq);
				mainPane.add(intFrame);
				intFrame.show();
			}
		});
		utilsMenu.add(item);
		
		logoURL = getClass().getResource("/resources/scomp_jar_obj.gif");
		item = new JMenuItem("Delete Clusters Test ... ", new ImageIcon(logoURL));
		item.setFont(new Font("Times New Roman", Font.BOLD, 20));
		
		item.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				JInternalFrame intFrame = new JInternalFrame ("Select ANY two features to view their scatter plot... ", true, true, false, true);
				ChooseFeaturesDelete seq = new ChooseFeaturesDelete(intFrame);
				intFrame.setSize(650, 250);
				intFrame.setLocation(250 + 100, 100);
				intFrame.getContentPane().add(seq);
				mainPane.add(intFrame);
				intFrame.show();
			}
		});
		utilsMenu.add(item);
		
		/* The FOURTH and last level of the tree menu */
		JMenu helpMenu = new JMenu("Help");
		helpMenu.setFont(new Font("Times New Roman", Font.BOLD, 25));
		logoURL = getClass().getResource("/resources/help.gif");
		item = new JMenuItem("Help Contents", new ImageIcon(logoURL));
		item.setFont(new Font("Times New Roman", Font.BOLD, 20));
		
		item.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				JInternalFrame intFrame = new JInternalFrame ("Contents... ", true, true, false, true);
				HelpContents seq = new HelpContents(intFrame);
				intFrame.setSize(800 + 100, 170);
				intFrame.setLocation(200, 100);
				// Overrides the resizable flag given to the constructor, so the Help frames keep
				// their fixed size of 900 by 170.
				intFrame.setResizable(false);
				intFrame.getContentPane().add(seq);
				mainPane.add(intFrame);
				intFrame.show();
			}
		});
		helpMenu.add(item);
		
		logoURL = getClass().getResource("/resources/script_wiz.gif");
		item = new JMenuItem("About Us", new ImageIcon(logoURL));
		item.setFont(new Font("Times New Roman", Font.BOLD, 20));
		
		item.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				JInternalFrame intFrame = new JInternalFrame ("About Us... ", true, true, false, true);
				AboutUs seq = new AboutUs(intFrame);
				intFrame.setSize(800 + 100, 170);
				intFrame.setLocation(200, 100);
				intFrame.setResizable(false);
				intFrame.getContentPane().add(seq);
				mainPane.add(intFrame);
				intFrame.show();
			}
		});
		helpMenu.add(item);
		
		/* Finally, add all the menu items to the main menu */
		mainMenu.add(sequenceMenu);
		mainMenu.add(viewMenu);
		mainMenu.add(utilsMenu);
		mainMenu.add(helpMenu);
	}
	
	public static void main (String[] args) throws Exception
	{
		// The look and feel is set before any Swing component is created, so every component in
		// the window uses the system look and feel.
		UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName()); 
		Transitions trans = new Transitions();
		trans.setBackground(Color.BLACK);
		trans.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				System.exit(0);
			}
		});
	}
}
