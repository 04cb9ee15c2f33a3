/*
 * Starts a desktop app. It shows a small loading window, then on the Swing event thread sets the
 * Substance look and feel and checks the license file. Depending on that check it either runs the
 * external Habilita.exe tool and exits, or builds the main window with a menu and a panel showing
 * this machine's IP address, and then starts Servidor. Menu clicks all go through actionPerformed.
 * Most setup failures show an error dialog and end the process.
 */
package principal;

import arquivo.Sistema;
import arquivo.VisualizadorLogs;

import classes.IniFiles;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.net.InetAddress;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import net.miginfocom.swing.MigLayout;

import org.jvnet.substance.skin.SubstanceNebulaLookAndFeel;

import socket.Servidor;

public class ControlePrincipal implements ActionListener {

	JFrame frameemp = new JFrame();
	JPanel pn1, pn2;
	JLabel lbemp, lbend, lbfrase, lbfrase2, lbserial, lbsenha, lbicone;
	JTextField tfemp, tfend, tfsenha;
	JButton btcad, btcancela;
	String serialp1, serialp2, serialp3, serialp4;

	JFrame frame = new JFrame("NORTEC - GFood Móvel");
	/**
	 * Static so that main can build and show it before any instance exists; createAndShowGUI hides
	 * it once the main window is visible.
	 */
	static JFrame frame1 = new JFrame("Carregando GFood Móvel");
	/**
	 * The menu items are fields rather than locals so that actionPerformed can compare event
	 * sources against the same instances that criaActions registered.
	 */
	JMenuItem item_arquivo_desabilitar = new JMenuItem("Desabilitar");
	JMenuItem item_arquivo_sobresistema = new JMenuItem("Sobre o Sistema");
	JMenuItem item_arquivo_logs = new JMenuItem("Visualizar Logs");
	JMenuItem item_arquivo_sair = new JMenuItem("Sair");
	/**
	* Caixa de menu na parte superior do JFrame *
	*/
	public JMenuBar criarBarraMenus() {
		JMenuBar menubar = new JMenuBar();
		JMenu menu_arquivo = new JMenu("   Arquivo   ");
		menu_arquivo.setFont(new Font("", Font.BOLD, 14));
		menu_arquivo.setMnemonic(KeyEvent.VK_A);
		item_arquivo_desabilitar.setFont(new Font("", Font.PLAIN, 13));
		menu_arquivo.add(item_arquivo_desabilitar);
		item_arquivo_sobresistema.setFont(new Font("", Font.PLAIN, 13));
		menu_arquivo.add(item_arquivo_sobresistema);
		item_arquivo_logs.setFont(new Font("", Font.PLAIN, 13));
		menu_arquivo.add(item_arquivo_logs);
		item_arquivo_sair.setFont(new Font("", Font.PLAIN, 13));
		menu_arquivo.add(item_arquivo_sair);
		// Disabled, so it acts only as a version label beside the Arquivo menu.
		JMenu menu_versao = new JMenu("         versao 1.0.0.16   ");
		menu_versao.setFont(new Font("", Font.ITALIC, 14));
		menu_versao.setEnabled(false);
		menubar.add(menu_arquivo);
		menubar.add(menu_versao);
		return menubar;
	}

	/**
	* Adiciona acoes aos eventos dos componentes de menu. * *
	*/
	private void criaActions() {
		// All four items share this instance as listener, and actionPerformed tells them apart by
		// source.
		item_arquivo_desabilitar.addActionListener(this);
		item_arquivo_sobresistema.addActionListener(this);
		item_arquivo_logs.addActionListener(this);
		item_arquivo_sair.addActionListener(this);
	}

	/***********************************************************************************
	 * -C O R P O C E N T R A L - *
	 **********************************************************************************/
	public JPanel criarBarraCentral() {
		JPanel painelCentro = new JPanel(new MigLayout());
		try {
			painelCentro.setBackground(Color.white);
			ImageIcon cima = new ImageIcon(
					getClass().getResource("/imagens/CIMA.jpg"));// Imagem do
																	// APP
			cima.setImage(cima.getImage().getScaledInstance(500, 261, 100));
			JLabel Img1 = new JLabel(cima);
			// If the local host cannot be resolved this throws, the catch below shows a dialog and
			// the process exits before the window is built.
			InetAddress IP = InetAddress.getLocalHost();
			JLabel lbmeuIP = new JLabel(" Servidor: "
					+ IP.getHostAddress().toString());
			lbmeuIP.setFont(new Font("Courier", Font.BOLD, 16));
			lbmeuIP.setForeground(Color.red);
			ImageIcon baixo = new ImageIcon(
					getClass().getResource("/imagens/baixo.jpg"));// Imagem do
																	// APP
			baixo.setImage(baixo.getImage().getScaledInstance(500, 19, 100));
			JLabel Img2 = new JLabel(baixo);
			painelCentro.add(Img1, BorderLayout.NORTH);
			// The wrap constraint ends the row after the IP label, so the bottom image starts on a
			// new row.
			painelCentro.add(lbmeuIP, "align center,gaptop 0,wrap");
			painelCentro.add(Img2, BorderLayout.SOUTH);
		} catch (Exception e) {
			JOptionPane
					.showMessageDialog(
							null,
							"Erro criarBarraCentral, consulte o suporte; "
									+ e.getMessage() + "!", "ERRO",
							JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		}
		return painelCentro;
	}

	/***********************************************************************************
	 * -M E T O D O P R I N C I P A L - *
	 **********************************************************************************/
	public static void main(String[] args) {    
	    JLabel lable1 = new JLabel("            Aguarde Carregando..");
	    lable1.setFont(new Font("Courier", Font.BOLD, 16));
	    lable1.setForeground(Color.red);
	    frame1.add(lable1, BorderLayout.CENTER);
	    frame1.setSize(new Dimension(400,100));
	    // Subtracting half the window size centers it; on a 1920x1080 screen the 400x100 window
	    // lands at (760, 490).
	    frame1.setLocation((Toolkit.getDefaultToolkit().getScreenSize().width / 2) -200,
	    (Toolkit.getDefaultToolkit().getScreenSize().height / 2) -50);
	    frame1.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	    frame1.setVisible(true);
	    frame1.setResizable(false);    
	    frame1.repaint(); 
	  
	    // creating and showing this application's GUI   
	    SwingUtilities.invokeLater(new Runnable() {    
	    @Override
	    public void run() {    
	    try {
	    	// This runs before new ControlePrincipal(), so that instance's frame and menu item
	    	// field initializers are created under this look and feel; frame1 was created earlier,
	    	// when the class loaded.
	    	UIManager.setLookAndFeel(new SubstanceNebulaLookAndFeel());
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }  
	        new ControlePrincipal().verificaRegistroSoftware();    
	        }    
	        });    
	}  

	/**
	 * Método principal que acrescenta os componentes ao contêiner. Adiciona os
	 * painéis sobre o JFrame.
	 **/
	private void createAndShowGUI() {
		try {
			criaActions();// * Criacao - Acoes de botoes *//
			// ************************* Icone
			frame
					.setIconImage(Toolkit.getDefaultToolkit().createImage(
							getClass().getResource("/imagens/Icone.png")));// Icone
																			// da janela
			// ************************* Menu
			frame.add(criarBarraMenus(), BorderLayout.PAGE_START);
			// ************************* Centro
			frame.add(criarBarraCentral(), BorderLayout.CENTER);
			frame.setSize(new Dimension(505, 360));
			// The offsets are roughly half of 505x360; on a 1920x1080 screen the window lands at
			// (710, 360).
			frame.setLocation(
					(Toolkit.getDefaultToolkit().getScreenSize().width / 2) - 250,
					(Toolkit.getDefaultToolkit().getScreenSize().height / 2) - 180);
			frame.setVisible(true);
			frame1.setVisible(false);
			frame.setResizable(false);
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			// Called last, after the window is shown; any exception it throws reaches the catch
			// below and ends the process.
			new Servidor().iniciarServidor();
		} catch (Exception e) {
			JOptionPane.showMessageDialog(null,
					"Erro createAndShowGUI, consulte o suporte; "
							+ e.getMessage() + "!", "ERRO",
					JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		}
	}

	/*
	 * *** executa habilita ***
	 */
	private void Executahabilita() {
		try {
			// The external tool is started and not waited on. The exit below runs whether the
			// launch worked or the error dialog was shown.
			Runtime.getRuntime().exec("Habilita.exe MOVEL HABILITAR");
		} catch (Exception e) {
			JOptionPane.showMessageDialog(null,
					"Não foi possivel executar o Habilitador! "
						 + e.getMessage().toString(), "ERRO", JOptionPane.ERROR_MESSAGE);
		}
		System.exit(0);
	}

	/*
	 * *** executa desabilita ***
	 */
	private void Desabilita() {
		try {
			// Same launch pattern as Executahabilita but with the DESABILITAR argument. The
			// process exits afterwards in both cases.
			Runtime.getRuntime().exec("Habilita.exe MOVEL DESABILITAR");
		} catch (Exception e) {
			JOptionPane.showMessageDialog(null,
					"Não foi possivel executar o Habilitador!", "ERRO",
					JOptionPane.ERROR_MESSAGE);
		}
		System.exit(0);
	}

	/*
	 * *** Verifica se o Sistema esta Registrado ***
	 */
	private void verificaRegistroSoftware() {		
		try {			
			File file = new File("C:\\NORTEC Solucoes\\COMMON\\license.ini");
			IniFiles ini;
			if (file.exists()) {
				ini = new IniFiles("C:\\NORTEC Solucoes\\COMMON\\license.ini");
			} else {
				ini = new IniFiles("C:\\NORTEC Solucoes\\COMMON\\license.ini");
			}
			// The serial is read from the PRO key first and falls back to the MEI key.
			String serialgravado = ini.getString("SYSTEM", "PRO");
			if (serialgravado == null){serialgravado = ini.getString("SYSTEM", "MEI");}
			// Executahabilita never returns because it calls System.exit, so a null serial never
			// reaches the substring calls below.
			if (serialgravado == null){ Executahabilita(); }
			// The first two characters choose which key in the serial's own section holds the
			// flag. Only the exact string "0" launches the enabler; a missing key or any other
			// value shows the window. A serial shorter than two characters throws here and is
			// handled by the catch. A serial starting with neither GP nor GM returns without
			// building the main window, so the loading window stays up.
			if (serialgravado.substring(0, 2).equals("GP")) {
				String gfoodmovel = ini.getString(serialgravado, "FOODM");
				if ("0".equals(gfoodmovel)) { 
					Executahabilita(); 
				}
				createAndShowGUI();
			}
			if (serialgravado.substring(0, 2).equals("GM")) {
				String gfoodmovel = ini.getString(serialgravado,"gfoodmovelmei");
				if ("0".equals(gfoodmovel)) { 
					Executahabilita(); 
				}
				createAndShowGUI();
			}
		} catch (Exception e) {
			// Any failure while reading or checking the license ends the process after the dialog.
			JOptionPane.showMessageDialog(null,
					"Erro verificaRegistroSoftware, consulte o suporte!",
					"ERRO", JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		}
	}

	/**
	 * Resolves the path against the classpath and returns null when the resource is missing, so
	 * callers must check the result.
	 */
	protected ImageIcon createImageIcon(String path, String description) {
		URL imgURL = getClass().getResource(path);
		if (imgURL != null) {
			return new ImageIcon(imgURL, description);
		} else {
			System.err.println("Couldn't find file: " + path);
			return null;
		}
	}

	/****************************************
	 * Metodo chamado quando um menu eh clicado *
	 ***************************************/
	@Override
	public void actionPerformed(ActionEvent e) {
		// The checks are independent ifs, but an event has one source, so at most one branch runs.
		// Desabilita and the Sair branch both end the process.
		if (e.getSource() == item_arquivo_desabilitar) {
			Desabilita();
		}
		if (e.getSource() == item_arquivo_sobresistema) {
			new Sistema().mostrarInfoSistema();
		}
		if (e.getSource() == item_arquivo_logs) {
			new VisualizadorLogs().visualizarLogs();
		}
		if (e.getSource() == item_arquivo_sair) {
			System.exit(0);
		}
	}
}
