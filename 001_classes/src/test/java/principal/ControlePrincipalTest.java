/*
 * Checks the desktop windows in two ways. One test builds the main frame from ControlePrincipal's
 * menu and centre bars and drives the About and log viewer windows through actionPerformed and
 * button clicks on the Swing thread. The other launches the real main class in a child JVM and
 * only expects a clean exit. The static helpers find components by type, poll until a window
 * appears and gather label texts. The test thread reads the results and does not block on modal
 * dialogs.
 */
package principal;

import static org.junit.jupiter.api.Assertions.*;

import classes.Log;

import conexao.BancoTeste;

import daos.LogDAO;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.net.InetAddress;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The windows, reached behind the licence check, under Xvfb; and the start as users start it,
 * in a child JVM, ending at the check.
 */
class ControlePrincipalTest {

    /**
     * Disposes every window after each test, so janela and esperar in the next test cannot find a
     * frame or dialog left over from this one.
     */
    @AfterEach
    void fechar() {
        for (Window w : Window.getWindows()) {
            w.dispose();
        }
    }

    /**
     * Depth-first search of the whole component tree; a match that is itself a container is
     * searched too, so nested matches also appear, in tree order.
     */
    static <T extends Component> List<T> achar(Container raiz, Class<T> tipo) {
        List<T> achados = new ArrayList<>();
        for (Component c : raiz.getComponents()) {
            if (tipo.isInstance(c)) {
                achados.add(tipo.cast(c));
            }
            if (c instanceof Container) {
                achados.addAll(achar((Container) c, tipo));
            }
        }
        return achados;
    }

    /**
     * Polls every 50 ms up to 200 times, about 10 seconds, and returns the first non-null result;
     * if nothing appears it fails the test.
     */
    static <T> T esperar(Supplier<T> busca) throws Exception {
        for (int i = 0; i < 200; i++) {
            T achado = busca.get();
            if (achado != null) {
                return achado;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("nada apareceu");
    }

    /**
     * Only a showing JFrame whose title equals the given text exactly; returns null otherwise,
     * which keeps esperar polling.
     */
    static JFrame janela(String titulo) {
        for (Window w : Window.getWindows()) {
            if (w.isShowing() && w instanceof JFrame && titulo.equals(((JFrame) w).getTitle())) {
                return (JFrame) w;
            }
        }
        return null;
    }

    /**
     * One line per label in tree order, so contains() checks can match a label's full text.
     */
    static String textos(Container raiz) {
        StringBuilder sb = new StringBuilder();
        for (JLabel l : achar(raiz, JLabel.class)) {
            sb.append(l.getText()).append('\n');
        }
        return sb.toString();
    }

    @Test
    void janelaPrincipalMenuArquivoSobreEVisualizadorDeLogs() throws Exception {
        BancoTeste.carregarAmostras();
        // The log row is dated by the database clock, so the viewer must find it under today's
        // date later in this test.
        new LogDAO().gravaLog(new Log(0, "", "", "[teste] entrada para o visualizador", "detalhe"));
        ControlePrincipal cp = new ControlePrincipal();
        JFrame frame = new JFrame("principal");
        JMenuBar[] barra = new JMenuBar[1];
        // The frame is built and shown on the event thread; invokeAndWait makes the menu bar
        // available in barra before the test reads it.
        SwingUtilities.invokeAndWait(() -> {
            barra[0] = cp.criarBarraMenus();
            frame.add(barra[0], BorderLayout.PAGE_START);
            frame.add(cp.criarBarraCentral(), BorderLayout.CENTER);
            frame.setSize(505, 360);
            frame.setVisible(true);
        });
        assertTrue(textos(frame.getContentPane()).contains(" Servidor: " + InetAddress.getLocalHost().getHostAddress()));
        JMenu arquivo = barra[0].getMenu(0);
        List<String> itens = new ArrayList<>();
        for (int i = 0; i < arquivo.getItemCount(); i++) {
            itens.add(arquivo.getItem(i).getText());
        }
        // The getItem(1) and getItem(2) calls below rely on this exact order.
        assertEquals(List.of("Desabilitar", "Sobre o Sistema", "Visualizar Logs", "Sair"), itens);

        JMenuItem sobre = arquivo.getItem(1);
        // The menu item is passed as the event source, which is how actionPerformed tells the
        // items apart.
        SwingUtilities.invokeAndWait(() -> cp.actionPerformed(new ActionEvent(sobre, ActionEvent.ACTION_PERFORMED, "")));
        String sobreTextos = textos(esperar(() -> janela("Sobre o Sistema")).getContentPane());
        // Both texts come from the REGISTRO sample row in BancoTeste.
        assertTrue(sobreTextos.contains("RESTAURANTE EXEMPLO LTDA"));
        assertTrue(sobreTextos.contains("CNPJ: 12345678000190"));

        JMenuItem logs = arquivo.getItem(2);
        SwingUtilities.invokeAndWait(() -> cp.actionPerformed(new ActionEvent(logs, ActionEvent.ACTION_PERFORMED, "")));
        JFrame visualizador = esperar(() -> janela("Visualizar Logs"));
        // The first two date fields in tree order are taken as start and end of the period.
        List<JFormattedTextField> datas = achar(visualizador.getContentPane(), JFormattedTextField.class);
        AbstractButton buscar = achar(visualizador.getContentPane(), AbstractButton.class).stream()
                .filter(b -> b.getText().contains("BUSCAR")).findFirst().get();
        DateTimeFormatter formato = DateTimeFormatter.ofPattern("dd/MM/yyyy");
        String hoje = LocalDate.now().format(formato);

        // the end before the start is refused with the viewer's warning
        SwingUtilities.invokeAndWait(() -> {
            // Start tomorrow and end today, a range one day backwards, which the viewer must
            // refuse.
            datas.get(0).setText(LocalDate.now().plusDays(1).format(formato));
            datas.get(1).setText(hoje);
        });
        // invokeLater, not invokeAndWait: the click opens a modal warning that would block the
        // event thread, and so this thread, until the dialog closed.
        SwingUtilities.invokeLater(buscar::doClick);
        JDialog aviso = esperar(() -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w instanceof JDialog) {
                    return (JDialog) w;
                }
            }
            return null;
        });
        // The warning is a JOptionPane inside the first showing JDialog; its message is compared
        // word for word.
        JOptionPane painel = achar(aviso.getContentPane(), JOptionPane.class).get(0);
        assertEquals("A segunda data deve ser maior ou igual à primeira!", painel.getMessage());
        SwingUtilities.invokeAndWait(aviso::dispose);

        // equal dates pass and list today's entries
        SwingUtilities.invokeAndWait(() -> datas.get(0).setText(hoje));
        SwingUtilities.invokeLater(buscar::doClick);
        // Waits until the search has put a JTable in the viewer.
        JTable tabela = esperar(() -> achar(visualizador.getContentPane(), JTable.class).stream().findFirst().orElse(null));
        boolean achou = false;
        for (int i = 0; i < tabela.getRowCount(); i++) {
            // Column 0 holds the date as dd/MM/yyyy and column 2 the action; one matching row is
            // enough.
            achou |= hoje.equals(tabela.getValueAt(i, 0)) && "[teste] entrada para o visualizador".equals(tabela.getValueAt(i, 2));
        }
        assertTrue(achou);
    }

    @Test
    void inicioSemLicencaTerminaNaVerificacao() throws Exception {
        // The child runs on the same JVM binary and classpath as the tests.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        ProcessBuilder pb = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), "principal.ControlePrincipal");
        // stubs/bin goes first on the child's PATH, so a program found there is used before any
        // system one of the same name.
        pb.environment().put("PATH", new File("stubs/bin").getAbsolutePath() + File.pathSeparator + System.getenv("PATH"));
        // The child's output is thrown away, so a full pipe cannot stall it.
        pb.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD);
        Process p = pb.start();
        try {
            // The child must finish within 120 seconds and exit with status 0.
            assertTrue(p.waitFor(120, TimeUnit.SECONDS), "o programa nao terminou na verificacao da licenca");
            assertEquals(0, p.exitValue());
        } finally {
            // Kills the child if it is still running after a timeout, so no process outlives the
            // test.
            p.destroyForcibly();
        }
    }
}
