/*
 * Shows a small fixed-size about window with the license holder name and the serial read through
 * RegistroDAO, plus a button that disposes the window. All of the building happens in
 * mostrarInfoSistema, on the one frame created with the object. Any exception during loading or
 * layout is reported in an error dialog, and the window is then not shown.
 */
package arquivo;

import classes.Registro;

import daos.RegistroDAO;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class Sistema {
   JFrame frameinfosis = new JFrame();
   JPanel pninfo;
   JLabel lbimg;
   JLabel lbinfo1;
   JLabel lbinfo2;
   JLabel lbinfo3;
   JLabel lbinfo5;
   JLabel lbinfo6;
   JLabel lbinfo7;
   JButton btfechar;

    public Sistema() {}

    public void mostrarInfoSistema() {
        try {
            this.frameinfosis.setLayout(new MigLayout());
            this.frameinfosis.setIconImage(Toolkit.getDefaultToolkit().createImage(this.getClass().getResource("/imagens/Icone.png")));
            this.pninfo = new JPanel(new MigLayout());
            this.btfechar = new JButton("   Fechar   ", new ImageIcon(this.getClass().getResource("/imagens/iconeFechar.png")));
            this.btfechar.setFont(new Font("", Font.BOLD, 14));
            // Disposing releases only this frame; it does not end the application.
            this.btfechar.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    Sistema.this.frameinfosis.dispose();
                }
            });
            RegistroDAO rdao = new RegistroDAO();
            // The record is fetched before any label is built, so if it comes back null the getter
            // calls below throw and the catch shows the error dialog instead of the window.
            Registro registro = rdao.buscaRegistro();
            this.lbinfo1 = new JLabel("Licença Registrada para:");
            this.lbinfo2 = new JLabel(registro.getProprietario());
            this.lbinfo2.setForeground(Color.red);
            this.lbinfo2.setFont(new Font("", Font.BOLD, 12));
            this.lbinfo3 = new JLabel("CNPJ: " + registro.getSerial());
            this.lbinfo3.setForeground(Color.red);
            this.lbinfo3.setFont(new Font("", Font.BOLD, 12));
            this.pninfo.add(this.lbinfo1, "align left,gapbottom 10,wrap");
            this.pninfo.add(this.lbinfo2, "align left,gapbottom 10,wrap");
            this.pninfo.add(this.lbinfo3, "align left,gapbottom 5,wrap");
            this.frameinfosis.setSize(400, 200);
            this.frameinfosis.add(this.pninfo, "align center, wrap");
            this.frameinfosis.add(this.btfechar, "align center, wrap");
            this.frameinfosis.setTitle("Sobre o Sistema");
            // Subtracting half of the 400x200 size centres the frame: on a 1920x1080 screen it
            // lands at 760, 440.
            this.frameinfosis.setLocation(Toolkit.getDefaultToolkit().getScreenSize().width / 2 - 200, Toolkit.getDefaultToolkit().getScreenSize().height / 2 - 100);
            this.frameinfosis.setResizable(false);
            this.frameinfosis.setVisible(true);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Erro mostrarInfoSistema, consulte o suporte; " + e.getMessage() + "!", "ERRO", JOptionPane.ERROR_MESSAGE);
        }

    }
}
