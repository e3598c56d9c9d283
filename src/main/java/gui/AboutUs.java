/*
 * Shows a fixed credits panel with a logo image on the left and two caption/value label pairs on
 * the right, all on a white background. The constructor calls init first to create the labels and
 * icon, then lays them out in two fixed-size child panels.
 */
package gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.net.URL;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AboutUs extends JPanel {

	private JInternalFrame internalFrame;
	
	private JLabel programmer;  
	private JLabel algorithms;
	private JLabel programmerNames;
	private JLabel algorithmsNames;
	private JLabel icon;

	
	public AboutUs(JInternalFrame internalFrame){
	
			
		this.internalFrame = internalFrame;
		// init must run before the panels are filled, because it creates every label and the icon
		// that are added below; while those fields are still null, adding them would fail.
		init();
		setPreferredSize(new Dimension(800, 200));
		setBackground(Color.white); 
		
		JPanel leftPanel = new JPanel() {
			@Override public Dimension getPreferredSize() { return new Dimension(200, 180); }};
		leftPanel.setBackground(Color.white); 
		leftPanel.add(icon);
		
		JPanel rightPanel = new JPanel() {
			@Override public Dimension getPreferredSize() { return new Dimension(650, 180); }} ;
		rightPanel.setBackground(Color.white); 
		// JPanel uses FlowLayout by default, and an 800-wide strut is wider than this 650-wide
		// panel, so it takes a whole row and leaves 15 pixels of space above the first caption.
		rightPanel.add(Box.createRigidArea(new Dimension(800, 15)));
		rightPanel.add(programmer);
		rightPanel.add(programmerNames);
		// This zero-height 800-wide strut also fills a row by itself, so the algorithms caption
		// and names start on a new line below the programming pair.
		rightPanel.add(Box.createRigidArea(new Dimension(800, 0)));
		rightPanel.add(algorithms);
		rightPanel.add(algorithmsNames);
		
		add(leftPanel);
		add(rightPanel);
	}
	
	
	//////////////////// HELP FUNCTIONS ///////////////////////////
	
	private void init(){
		
		programmer = new JLabel("Programming: ");
		programmerNames = new JLabel("Dana Morel"); 
		algorithms = new JLabel("Algorithms: ");
		algorithmsNames = new JLabel("Dana Morel, Lukas Brenner, Tomas Varga & Ines Kovac");
		
		
		programmer.setFont(new Font("Times New Romans", Font.BOLD,20));
		algorithms.setFont(new Font("Times New Romans", Font.BOLD,20));  
		programmerNames.setFont(new Font("Times New Romans", Font.BOLD,20));
		algorithmsNames.setFont(new Font("Times New Romans", Font.BOLD,20));
		 
		programmer.setForeground(Color.red);
		algorithms.setForeground(Color.red); 
		programmerNames.setForeground(Color.blue);
		algorithmsNames.setForeground(Color.blue);
		
		// The image must be on the classpath at this path; getResource returns null when it is not
		// found.
		URL logoURL = getClass().getResource("/resources/eclipse2.png");
		icon = new JLabel(new ImageIcon(logoURL));
		
	}
	
	
}
