/*
 * Runs a TCP server that accepts connections on a fixed port on a background thread and serves
 * each client on its own thread. Each client sends one serialized List whose first element is an
 * integer action code. The handler passes the request to the matching ProcessaSolicitacoes method,
 * writes back the resulting List of Lists and closes the connection. classePermitida limits which
 * classes the request may deserialize, and errors are recorded through LogDAO. iniciarServidor
 * must run before run, because it sets the server field that run uses.
 */
package socket;

import classes.CMDReserva;
import classes.CabComanda;
import classes.IteComanda;
import classes.Log;

import daos.LogDAO;

import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class Servidor implements Runnable {

    /**
     * Static, so every Servidor instance shares this one accept-loop condition.
     */
    private static boolean executando = true;
    private final static int PORTA = 45317;
    ServerSocket server;


    /**
     * If binding the port fails, the exception is printed, server stays null and no accept thread
     * is started.
     */
    public void iniciarServidor() {
        try {
            server = new ServerSocket(PORTA);
            new Thread(this).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        try {
            while (executando) {
                // accept blocks until a client connects. Giving each connection its own thread
                // keeps a slow client from holding up the next accept. The loop also ends when
                // accept throws.
                new TrataCliente(server.accept()).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For array names, the leading '[' marks are counted. Primitive arrays such as "[I" are
     * allowed outright. For object arrays, the 'L' and trailing ';' are stripped:
     * "[Ljava.util.ArrayList;" gives i=1 and then "java.util.ArrayList", whose package java.util
     * is allowed. A name with no package yields "" and is rejected. Only "classes" accepts
     * subpackages; the others must match exactly, so java.util.concurrent is refused.
     */
    private static boolean classePermitida(String nome) {
        int i = 0;
        while (i < nome.length() && nome.charAt(i) == '[') i++;
        if (i > 0) {
            if (i >= nome.length() || nome.charAt(i) != 'L') return true;
            nome = nome.substring(i + 1, nome.length() - 1);
        }
        int ponto = nome.lastIndexOf('.');
        String pacote = ponto < 0 ? "" : nome.substring(0, ponto);
        return pacote.equals("java.lang") || pacote.equals("java.util") || pacote.equals("java.math")
                || pacote.equals("java.sql") || pacote.equals("java.time")
                || pacote.equals("classes") || pacote.startsWith("classes.");
    }

    class TrataCliente extends Thread {

        private Socket cliente;

        public TrataCliente(Socket s) {
            cliente = s;
        }

        @SuppressWarnings({"unchecked", "ConstantConditions"})
        public synchronized void run() {
            try {
                ObjectInputStream ois = new ObjectInputStream(cliente.getInputStream()) {
                    @Override
                    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                        // Called for each class descriptor in the stream, before any instance of
                        // that class is built.
                        if (!classePermitida(desc.getName())) {
                            throw new InvalidClassException(desc.getName(), "Classe nao permitida");
                        }
                        return super.resolveClass(desc);
                    }

                    @Override
                    protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
                        // Dynamic proxy classes are refused regardless of their interfaces.
                        throw new InvalidClassException("Proxy", "Classe nao permitida");
                    }
                };
                // first element is the action code, the following ones are its arguments
                List dadosrecebidos = (List) ois.readObject();
                // The code must arrive as an Integer, or the cast throws and the catch block runs
                // without a reply. Any code other than 1 to 8 gets an empty list back.
                int acaoafazer = (int) dadosrecebidos.get(0);
                List<List> dadosresposta = new ArrayList<>();
                if (acaoafazer == 1) {
                    dadosresposta = new ProcessaSolicitacoes().buscarDadosBase();
                } else if (acaoafazer == 2) {
                    dadosresposta = new ProcessaSolicitacoes().buscarAtualizacaoMesas();
                } else if (acaoafazer == 3) {
                    int mesasolicitada = (int) dadosrecebidos.get(1);
                    dadosresposta = new ProcessaSolicitacoes().buscarComandaDetMesa(mesasolicitada);
                } else if (acaoafazer == 4) {
                    // Action 4 reads positions 1 to 4 in this fixed order, so the client must send
                    // all four.
                    CabComanda comanda = (CabComanda) dadosrecebidos.get(1);
                    List<IteComanda> itensComanda = (List<IteComanda>) dadosrecebidos.get(2);
                    List<IteComanda> itensComandaTransferidos = (List<IteComanda>) dadosrecebidos.get(3);
                    CMDReserva reserva = (CMDReserva) dadosrecebidos.get(4);
                    dadosresposta = new ProcessaSolicitacoes().cadastrarAtualizarComanda(comanda, itensComanda, itensComandaTransferidos, reserva);
                } else if (acaoafazer == 5) {
                    dadosresposta = new ProcessaSolicitacoes().buscarDadosIniciais();
                } else if (acaoafazer == 6) {
                    CabComanda comanda = (CabComanda) dadosrecebidos.get(1);
                    dadosresposta = new ProcessaSolicitacoes().ComandaEmUso(comanda);
                } else if (acaoafazer == 7) {
                    String codproduto = (String) dadosrecebidos.get(1);
                    dadosresposta = new ProcessaSolicitacoes().DadosDoProduto(codproduto);
                } else if (acaoafazer == 8) {
                    int idDav = (int) dadosrecebidos.get(1);
                    dadosresposta = new ProcessaSolicitacoes().ImprimirConferencia(idDav);
                }
                // The output stream is opened only after the request is fully read, so the client
                // must send before waiting for the reply.
                ObjectOutputStream oo = new ObjectOutputStream(cliente.getOutputStream());
                oo.writeObject(dadosresposta);
                ois.close();
                oo.close();
                cliente.close();
            } catch (Exception e) {
                String acao = "[Servidor.java] (TrataCliente extends Thread)";
                String detalhes = e.getMessage();
                // Long messages are cut to their first 1000 characters before being logged.
                if (detalhes != null && detalhes.length() > 1000) detalhes = detalhes.substring(0, 1000);
                new LogDAO().gravaLog(new Log(0, "", "", acao, detalhes));
                e.printStackTrace();
            } finally {
                // the client socket, and its streams with it, is closed on the failure path too
                try {
                    cliente.close();
                } catch (IOException e) {
                    // ja fechado
                }
            }
        }
    }
}
