/*
 * Lets the user pick a date range, or tick a box to see everything, and lists the matching log
 * entries in a read-only table. visualizarLogs builds the small search window. actionPerformed
 * handles the checkbox and the search and close buttons, and it loads entries from LogDAO into the
 * shared logs list. formarTelaLogs then rebuilds the lower part of the same frame as a scrolling
 * table above the close button and enlarges the window. Dates are typed as day/month/year in
 * masked fields and converted to year-month-day for the query, while stored log dates are
 * converted back for display.
 */
package arquivo;

import classes.Log;

import daos.LogDAO;

import ferramentas.TestaIntervaloDias;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import javax.swing.text.MaskFormatter;

import net.miginfocom.swing.MigLayout;

public class VisualizadorLogs implements ActionListener {
   JFrame framelogs = new JFrame("Visualizar Logs");
   JPanel pn1;
   JPanel pn2;
   JPanel pnbts;
   JScrollPane scroll;
   JLabel lbinfo;
   JLabel lbdatain;
   JLabel lbdatafim;
   JFormattedTextField tfdatain;
   JFormattedTextField tfdatafim;
   JButton bt_go;
   JButton btfechar;
   JTable tblogs;
   JCheckBox checktodos;
   /**
    * Holds the result of the latest search; it is replaced on every search and read by
    * formarTelaLogs to fill the table.
    */
   List<Log> logs = new ArrayList<>();

    public VisualizadorLogs() {}

    /**
     * Builds and shows the search form on the frame created with the object; the results table is
     * only added later, by formarTelaLogs.
     */
    public void visualizarLogs() {
        this.framelogs.setLayout(new MigLayout());
        this.framelogs.setIconImage(Toolkit.getDefaultToolkit().createImage(this.getClass().getResource("/imagens/Icone.png")));

        try {
            this.lbinfo = new JLabel("Informe o período que deseja visualizar:");
            this.lbinfo.setForeground(Color.red);
            this.lbinfo.setFont(new Font("Courier", Font.BOLD, 13));
            this.lbdatain = new JLabel("Período de:");
            // The mask limits input to digits in a DD/MM/YYYY layout; new MaskFormatter declares
            // ParseException, so this construction needs the surrounding try.
            this.tfdatain = new JFormattedTextField(new MaskFormatter("##/##/####"));
            this.tfdatain.setColumns(8);
            this.tfdatain.addFocusListener(new FocusListener() {
                public void focusGained(FocusEvent event) {
                }

                // On leaving the field, setValue(null) clears it in two cases: the mask still
                // holds only placeholders, or the text fails the day 01-31, month 01-12,
                // four-digit-year pattern. So a partly typed date does not stay in the field.
                public void focusLost(FocusEvent e) {
                    Pattern patter = Pattern.compile("(0[1-9]|[1-2][0-9]|3[0-1])/(0[1-9]|1[0-2])/\\d{4}");
                    String data = VisualizadorLogs.this.tfdatain.getText();
                    if (data.equals("  /  /    ")) {
                        VisualizadorLogs.this.tfdatain.setValue(null);
                    } else if (!patter.matcher(data).matches()) {
                        VisualizadorLogs.this.tfdatain.setValue(null);
                    }

                }
            });
            this.lbdatafim = new JLabel("à:");
            this.tfdatafim = new JFormattedTextField(new MaskFormatter("##/##/####"));
            this.tfdatafim.setColumns(8);
            this.tfdatafim.addFocusListener(new FocusListener() {
                public void focusGained(FocusEvent event) {
                }

                // Same check as for the start field, applied to the end date.
                public void focusLost(FocusEvent e) {
                    Pattern patter = Pattern.compile("(0[1-9]|[1-2][0-9]|3[0-1])/(0[1-9]|1[0-2])/\\d{4}");
                    String data = VisualizadorLogs.this.tfdatafim.getText();
                    if (data.equals("  /  /    ")) {
                        VisualizadorLogs.this.tfdatafim.setValue(null);
                    } else if (!patter.matcher(data).matches()) {
                        VisualizadorLogs.this.tfdatafim.setValue(null);
                    }

                }
            });
            this.checktodos = new JCheckBox("MOSTRAR TUDO");
            this.checktodos.setForeground(Color.red);
            this.checktodos.setFont(new Font("", Font.BOLD, 11));
            // The checkbox and both buttons share this object as their listener; actionPerformed
            // tells them apart by event source.
            this.checktodos.addActionListener(this);
            this.bt_go = new JButton("  BUSCAR  ", new ImageIcon(this.getClass().getResource("/imagens/go.png")));
            this.bt_go.setFont(new Font("", Font.BOLD, 12));
            this.bt_go.addActionListener(this);
            this.btfechar = new JButton("   Fechar   ", new ImageIcon(this.getClass().getResource("/imagens/iconeFechar.png")));
            this.btfechar.setFont(new Font("", Font.BOLD, 14));
            this.btfechar.addActionListener(this);
            this.pn1 = new JPanel(new MigLayout());
            this.pn1.add(this.lbinfo, "span 4,align center,gaptop 10,gapbottom 10,wrap");
            this.pn1.add(this.lbdatain);
            this.pn1.add(this.tfdatain, "gapright 5");
            this.pn1.add(this.lbdatafim);
            this.pn1.add(this.tfdatafim, "wrap");
            this.pn1.add(this.checktodos, "span 4,gaptop 4,wrap");
            this.pn1.add(this.bt_go, "span 4,align center,gaptop 5,wrap");
            this.pnbts = new JPanel(new MigLayout());
            this.pnbts.add(this.btfechar);
            // This empty pane is not added to the frame; it gives formarTelaLogs a non-null scroll
            // to remove on the first search, and removing a component that is not a child does
            // nothing.
            this.scroll = new JScrollPane();
            this.framelogs.add(this.pn1, "align center,gapbottom 10,wrap");
            this.framelogs.add(this.pnbts, "align center,wrap");
            this.framelogs.setSize(350, 250);
            // The x offset of 165 roughly centres the 350-wide window; the top edge is fixed at
            // 100 pixels.
            this.framelogs.setLocation(Toolkit.getDefaultToolkit().getScreenSize().width / 2 - 165, 100);
            this.framelogs.setResizable(false);
            this.framelogs.setVisible(true);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Erro interno, consulte o suporte; " + e.getMessage() + "!", "ERRO", JOptionPane.ERROR_MESSAGE);
        }

    }

    /**
     * Rebuilds the results area from logs. The old scroll pane and the button panel are removed
     * and then added back in that order, so the table sits above the close button and a second
     * search replaces the first table instead of stacking another.
     */
    private void formarTelaLogs() {
        try {
            this.framelogs.remove(this.pnbts);
            this.framelogs.remove(this.scroll);
            this.framelogs.repaint();
            String[] colunas = new String[]{"Data", "Hora", "Ação", "Detalhes"};
            String[][] dados = new String[this.logs.size()][5];
            int i = 0;

            String data;
            for(Iterator<Log> it = this.logs.iterator(); it.hasNext(); ++i) {
                Log log = it.next();
                data = log.getDataLog();
                // Stored dates are read as year-month-day with separators at indexes 4 and 7;
                // taking characters 8-9, 5-6 and 0-3 reorders them to day/month/year. A shorter
                // string throws StringIndexOutOfBoundsException, which the catch below reports.
                data = data.substring(8, 10) + "/" + data.substring(5, 7) + "/" + data.substring(0, 4);
                dados[i][0] = data;
                dados[i][1] = log.getHoraLog();
                dados[i][2] = log.getAcaoLog();
                dados[i][3] = log.getDetalhesLog();
            }

            this.tblogs = new JTable(dados, colunas);
            this.tblogs.setPreferredScrollableViewportSize(new Dimension(630, 270));
            this.tblogs.setFont(new Font("Sans-serif", Font.PLAIN, 12));
            this.tblogs.setForeground(Color.red);
            // The table gets a model whose cells are never editable, which makes the grid
            // read-only; the column widths are set after the swap because setModel rebuilds the
            // column model.
            TableModel modelo = new DefaultTableModel(dados, colunas) {
                public boolean isCellEditable(int row, int column) {
                    return false;
                }
            };
            this.tblogs.setModel(modelo);
            this.tblogs.getColumnModel().getColumn(0).setPreferredWidth(80);
            this.tblogs.getColumnModel().getColumn(1).setPreferredWidth(60);
            this.tblogs.getColumnModel().getColumn(2).setPreferredWidth(220);
            this.tblogs.getColumnModel().getColumn(3).setPreferredWidth(270);
            this.scroll = new JScrollPane(this.tblogs);
            this.framelogs.add(this.scroll, "align center,gapbottom 15,wrap");
            this.framelogs.add(this.pnbts, "align center,wrap");
            // The frame grows to 650x550, and subtracting half the width (325) centres it
            // horizontally.
            this.framelogs.setSize(650, 550);
            this.framelogs.setLocation(Toolkit.getDefaultToolkit().getScreenSize().width / 2 - 325, 100);
            this.scroll.updateUI();
            this.pnbts.updateUI();
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Erro interno, consulte o suporte; " + e.getMessage() + "!", "ERRO", JOptionPane.ERROR_MESSAGE);
        }

    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == this.checktodos) {
            // Ticking clears and locks both date fields, and the ticked search branch never reads
            // them; unticking only unlocks them and leaves them empty.
            if (this.checktodos.isSelected()) {
                this.tfdatain.setText("");
                this.tfdatain.setEditable(false);
                this.tfdatafim.setText("");
                this.tfdatafim.setEditable(false);
            } else {
                this.tfdatain.setEditable(true);
                this.tfdatafim.setEditable(true);
            }
        }

        if (e.getSource() == this.bt_go) {
            try {
                Pattern patter = Pattern.compile("(0[1-9]|[1-2][0-9]|3[0-1])/(0[1-9]|1[0-2])/\\d{4}");
                if (this.checktodos.isSelected()) {
                    // With the box ticked, the DAO is called with mode 1 and empty bounds, and no
                    // dates are validated.
                    this.logs = new LogDAO().buscaLogs(1, "", "");
                    this.formarTelaLogs();
                } else {
                    String datain = this.tfdatain.getText();
                    String datafim = this.tfdatafim.getText();
                    if (patter.matcher(datain).matches() && patter.matcher(datafim).matches()) {
                        // The range goes to the query only when testarIntervaloDias returns a
                        // positive value; zero or a negative result shows the ordering warning
                        // instead.
                        if (new TestaIntervaloDias().testarIntervaloDias(datain, datafim) > 0) {
                            // DD/MM/YYYY is rearranged to YYYY-MM-DD by taking indexes 6-9, 3-4
                            // and 0-1, the form passed to buscaLogs with mode 2.
                            datain = datain.substring(6, 10) + "-" + datain.substring(3, 5) + "-" + datain.substring(0, 2);
                            datafim = datafim.substring(6, 10) + "-" + datafim.substring(3, 5) + "-" + datafim.substring(0, 2);
                            this.logs = new LogDAO().buscaLogs(2, datain, datafim);
                            this.formarTelaLogs();
                        } else {
                            JOptionPane.showMessageDialog(null, "A segunda data deve ser maior ou igual à primeira!", "ATENÇÃO", JOptionPane.WARNING_MESSAGE);
                        }
                    } else {
                        JOptionPane.showMessageDialog(null, "Informe as datas do período corretamente!", "ATENÇÃO", JOptionPane.WARNING_MESSAGE);
                    }
                }
            } catch (Exception a) {
                JOptionPane.showMessageDialog(null, "Preencha os campos corretamente; " + a.getMessage() + "!", "ATENÇÃO", JOptionPane.WARNING_MESSAGE);
            }
        }

        if (e.getSource() == this.btfechar) {
            this.framelogs.dispose();
        }

    }
}
