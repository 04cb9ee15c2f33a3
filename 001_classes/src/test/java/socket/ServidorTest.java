/*
 * Drives the running server over a socket the way a handheld does. Each enviar opens a fresh
 * connection, writes one serialized list led by the action code and reads back one list of lists,
 * or null. The server starts once for the class after BancoTeste reloads the samples, so all tests
 * share one database state and comandas created by one test stay for the rest. Each test uses its
 * own table numbers (010, 020, 050, 060 and so on) to keep out of the others' way. Results are
 * checked in the reply or read straight from the tables through consultar.
 */
package socket;

import static conexao.BancoTeste.consultar;
import static org.junit.jupiter.api.Assertions.*;

import classes.CMDConfig;
import classes.CMDReserva;
import classes.CabComanda;
import classes.Cliente;
import classes.FavoritoItem;
import classes.Grupo;
import classes.IteComanda;
import classes.Log;
import classes.Produto;
import classes.Usuario;

import conexao.BancoTeste;
import conexao.ConexaoGDOOR;

import daos.CabComandaDAO;
import daos.ClienteDAO;
import daos.FavItensDAO;
import daos.FavoritoDAO;
import daos.GarcomDAO;
import daos.GrupoDAO;
import daos.IteComandaDAO;
import daos.LogDAO;
import daos.ProdutoDAO;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Sends what a handheld sends, a serialized List led by the action code, to the real server on
 * port 45317, against the sample rows of BancoTeste in the real Firebird database.
 */
class ServidorTest {

    /**
     * One server for the whole class; its server socket field is closed in parar.
     */
    static Servidor servidor = new Servidor();

    @BeforeAll
    static void iniciar() throws Exception {
        BancoTeste.carregarAmostras();
        // Samples are loaded before the server starts, so the first request already sees them.
        servidor.iniciarServidor();
    }

    @AfterAll
    static void parar() throws Exception {
        servidor.server.close();
    }

    /**
     * One request per connection; the arguments are copied into an ArrayList so a plain
     * serializable list is sent. The reply is cast without checks, and a null reply comes back as
     * null.
     */
    @SuppressWarnings("unchecked")
    static List<List> enviar(Object... dados) throws Exception {
        try (Socket s = new Socket("127.0.0.1", 45317)) {
            ObjectOutputStream oo = new ObjectOutputStream(s.getOutputStream());
            oo.writeObject(new ArrayList<>(Arrays.asList(dados)));
            oo.flush();
            return (List<List>) new ObjectInputStream(s.getInputStream()).readObject();
        }
    }

    /**
     * The line total is qtd × valor, so item(…, 2, 5.0, …) totals 10.0. The tests pass
     * jaCadastrado 1 for an item already saved and 0 for a new one, and ativo 0 for an item
     * cancelled or moved away.
     */
    static IteComanda item(String mesa, int n, String codigo, float qtd, double valor, int jaCadastrado, int ativo) {
        return new IteComanda(mesa, n, codigo, "PRODUTO " + codigo, "UN", "", qtd, valor, qtd * valor, 0,
                null, null, 0, "JOAO", "0", mesa, 0, 0, 0, "", jaCadastrado, jaCadastrado, ativo, 0, 0, "ADMIN", "");
    }

    /**
     * A comanda on the given table for waiter JOAO and client 000001 MARIA SILVA, served by user
     * ADMIN.
     */
    static CabComanda comanda(String mesa) {
        return new CabComanda(mesa, "JOAO", "000001", "MARIA SILVA", null, null, null, null, 0, "Consumindo",
                0, 0, 0, "ADMIN", 4, 2, 0, 0, 1, 0, "", "", 0, 0);
    }

    /**
     * Finds a comanda by its table text, such as "007"; null when that table has none open.
     */
    static CabComanda aberta(List<CabComanda> comandas, String mesa) {
        return comandas.stream().filter(c -> c.getComandaMesa().equals(mesa)).findFirst().orElse(null);
    }

    static Number valor(String sql, Object... valores) throws Exception {
        return (Number) consultar(sql, valores);
    }

    /**
     * Action 1 answers with 11 lists. The indices checked are 0 config, 4 clients (only the active
     * one), 5 groups, 6 products, 7 open comandas, 9 favourites and 10 favourite items.
     */
    @Test
    void acao1DadosBase() throws Exception {
        List<List> r = enviar(1);
        assertEquals(11, r.size());
        assertEquals(1, ((CMDConfig) r.get(0).get(0)).getEstoqueNegativo());
        List<Cliente> clientes = r.get(4);
        assertEquals(List.of("MARIA SILVA"), clientes.stream().map(Cliente::getNome).collect(Collectors.toList()));
        List<Grupo> grupos = r.get(5);
        // The stored "BEBIDAS:REFRIGERANTES" comes back with a trailing ':' as its original text,
        // and only its last part as the simple name.
        Grupo refrigerantes = grupos.stream().filter(g -> g.getDescricaoOriginal().equals("BEBIDAS:REFRIGERANTES:")).findFirst().get();
        assertEquals("REFRIGERANTES", refrigerantes.getDescricaoSimples());
        assertEquals("SEM GRUPO:", grupos.get(grupos.size() - 1).getDescricaoOriginal());
        List<Produto> produtos = r.get(6);
        assertEquals(3, produtos.size());
        assertTrue(produtos.stream().anyMatch(p -> p.getCodigo().equals("003") && p.getGrupo().equals("SEM GRUPO:")));
        assertNotNull(aberta(r.get(7), "007"));
        assertEquals(1, r.get(9).size());
        List<FavoritoItem> favitens = r.get(10);
        assertTrue(favitens.stream().anyMatch(f -> f.getFavorito() == 1 && f.getCodigo().equals("001")));
        // Favourite 0 holds 002, the product of today's sample sale in BancoTeste.
        assertTrue(favitens.stream().anyMatch(f -> f.getFavorito() == 0 && f.getCodigo().equals("002")));
    }

    @Test
    void acao2AtualizacaoMesasTiraReservaDeMesaOcupada() throws Exception {
        List<List> r = enviar(2);
        List<CMDReserva> reservas = r.get(0);
        // Table 5 keeps its reservation; table 7's is left out because the sample comanda occupies
        // it.
        assertTrue(reservas.stream().anyMatch(x -> x.getMesa() == 5));
        assertFalse(reservas.stream().anyMatch(x -> x.getMesa() == 7));
        CabComanda c = aberta(r.get(1), "007");
        // 43.5 is the sample item's 2 × 20.0 plus the 3.5 BACON addition; the comanda total is 4.0
        // above that, 47.5.
        assertEquals(43.5, c.getTotalProdutos(), 0.001);
        assertEquals(47.5, c.getTotal(), 0.001);
        assertTrue(((List<IteComanda>) r.get(2)).stream().anyMatch(i -> i.getComandaMesa().equals("007")));
    }

    @Test
    void acao3ComandaDaMesa() throws Exception {
        // The table is sent as the int 7 and found as the comanda on "007".
        List<List> r = enviar(3, 7);
        CabComanda c = (CabComanda) r.get(0).get(0);
        assertEquals("Consumindo", c.getStatus());
        List<IteComanda> itens = r.get(1);
        assertEquals(1, itens.size());
        assertEquals("X-BURGUER", itens.get(0).getDescricaoProduto());
        assertEquals(43.5, itens.get(0).getValorTotal(), 0.001);
        assertEquals("SEM CEBOLA", itens.get(0).getObs());
        assertTrue(((List<CMDReserva>) r.get(2)).stream().anyMatch(x -> x.getCliNome().equals("MARIA SILVA")));
        assertEquals(1, r.get(3).size());
        // For a table without a comanda the first list holds a single null.
        assertNull(enviar(3, 8).get(0).get(0));
    }

    @Test
    void acao4NovaComandaDepoisAtualizada() throws Exception {
        // First send of table 010: 2 × 5.0 + 1 × 20.0 = 30.0.
        List<IteComanda> itens = new ArrayList<>(List.of(item("010", 1, "001", 2, 5.0, 0, 1), item("010", 2, "002", 1, 20.0, 0, 1)));
        List<List> r = enviar(4, comanda("010"), itens, new ArrayList<>(), null);
        CabComanda c = aberta(r.get(1), "010");
        assertEquals(30.0, c.getTotalProdutos(), 0.001);
        // the same order again: item 1 changed, item 2 cancelled, item 3 new
        IteComanda mudado = item("010", 1, "001", 3, 5.0, 1, 1);
        IteComanda cancelado = item("010", 2, "002", 1, 20.0, 1, 0);
        // Item 1 now 3 × 5.0 = 15.0, item 2 cancelled, item 3 new at 3.0, so 18.0 on the same
        // comanda id.
        r = enviar(4, comanda("010"), new ArrayList<>(List.of(mudado, cancelado, item("010", 3, "003", 1, 3.0, 0, 1))), new ArrayList<>(), null);
        assertEquals(c.getIdDav(), aberta(r.get(1), "010").getIdDav());
        assertEquals(18.0, aberta(r.get(1), "010").getTotalProdutos(), 0.001);
        // The cancelled item stays in davs_itens with status 2.
        assertEquals(2, valor("select status from davs_itens where iddav = ? and item = 2", c.getIdDav()).intValue());
    }

    @Test
    void acao4TransferenciaReservaEComandaEsvaziada() throws Exception {
        enviar(4, comanda("020"), new ArrayList<>(List.of(item("020", 1, "001", 1, 5.0, 0, 1), item("020", 2, "002", 1, 20.0, 0, 1))), new ArrayList<>(), null);
        enviar(4, comanda("021"), new ArrayList<>(List.of(item("021", 1, "003", 1, 3.0, 0, 1))), new ArrayList<>(), null);
        // item 2 of table 020 goes to the open table 021
        List<List> r = enviar(4, comanda("020"), new ArrayList<>(List.of(item("020", 1, "001", 1, 5.0, 1, 1), item("020", 2, "002", 1, 20.0, 1, 0))),
                new ArrayList<>(List.of(item("021", 2, "002", 1, 20.0, 0, 1))), null);
        // Table 020 drops from 25.0 to 5.0, and table 021 goes from 3.0 to 3.0 + 20.0 = 23.0.
        assertEquals(5.0, aberta(r.get(1), "020").getTotalProdutos(), 0.001);
        assertEquals(23.0, aberta(r.get(1), "021").getTotalProdutos(), 0.001);
        int id020 = aberta(r.get(1), "020").getIdDav();
        // the last item of 020 goes to table 030, which had only a reservation: it is closed,
        // 030 is opened and 020, emptied, is deleted
        CMDReserva reserva = new CMDReserva(3, 30, null, null, "", "ANA", 2, "", 0);
        // The reservation passed is ID 3 for table 30 from the samples; the sending table's last
        // item is marked moved.
        r = enviar(4, comanda("020"), new ArrayList<>(List.of(item("020", 1, "001", 1, 5.0, 1, 0))),
                new ArrayList<>(List.of(item("030", 1, "001", 1, 5.0, 0, 1))), reserva);
        assertNull(aberta(r.get(1), "020"));
        // The emptied comanda of 020 is no longer listed as open and its davs row has idstatus 5.
        assertEquals(5, valor("select idstatus from davs where id = ?", id020).intValue());
        assertEquals(5.0, aberta(r.get(1), "030").getTotalProdutos(), 0.001);
        assertFalse(((List<CMDReserva>) r.get(0)).stream().anyMatch(x -> x.getID() == 3));
        // The used reservation leaves the reply and is marked finalizado 1 in the table.
        assertEquals(1, valor("select finalizado from cmd_reservas where id = 3").intValue());
    }

    @Test
    void acao4TransferenciaParaDuasMesas() throws Exception {
        // Table 050 starts at 5.0 + 20.0 + 3.0 = 28.0 and table 051 at 3.0.
        enviar(4, comanda("050"), new ArrayList<>(List.of(item("050", 1, "001", 1, 5.0, 0, 1), item("050", 2, "002", 1, 20.0, 0, 1),
                item("050", 3, "003", 1, 3.0, 0, 1))), new ArrayList<>(), null);
        enviar(4, comanda("051"), new ArrayList<>(List.of(item("051", 1, "003", 1, 3.0, 0, 1))), new ArrayList<>(), null);
        // item 2 of table 050 goes to table 052, which has no comanda, and item 3 to the open table 051
        List<List> r = enviar(4, comanda("050"), new ArrayList<>(List.of(item("050", 1, "001", 1, 5.0, 1, 1), item("050", 2, "002", 1, 20.0, 1, 0),
                item("050", 3, "003", 1, 3.0, 1, 0))), new ArrayList<>(List.of(item("052", 1, "002", 1, 20.0, 0, 1), item("051", 2, "003", 1, 3.0, 0, 1))), null);
        // After the move 050 keeps 5.0, 052 gets a new comanda at 20.0, and 051 grows to 3.0 + 3.0
        // = 6.0.
        assertEquals(5.0, aberta(r.get(1), "050").getTotalProdutos(), 0.001);
        assertEquals(20.0, aberta(r.get(1), "052").getTotalProdutos(), 0.001);
        assertEquals(6.0, aberta(r.get(1), "051").getTotalProdutos(), 0.001);
    }

    @Test
    void reordenarItensQueVemForaDeOrdem() throws Exception {
        // Items arrive numbered 3 and 1; the two inserts below add more CMD_ITENS rows with the
        // same numbers.
        List<List> r = enviar(4, comanda("060"), new ArrayList<>(List.of(item("060", 3, "001", 1, 5.0, 0, 1), item("060", 1, "002", 1, 20.0, 0, 1))),
                new ArrayList<>(), null);
        String id = String.valueOf(aberta(r.get(1), "060").getIdDav());
        BancoTeste.executar("insert into CMD_ITENS (NUMERO, ITEM) values (?, 3)", id);
        BancoTeste.executar("insert into CMD_ITENS (NUMERO, ITEM) values (?, 1)", id);
        try (Connection conn = new ConexaoGDOOR().AbrirBanco()) {
            assertTrue(new IteComandaDAO().reordenarColunaITEM(conn, id));
        }
        // Whatever rows there were, only two distinct item numbers remain and the highest is 2.
        assertEquals(2, valor("select count(distinct item) from cmd_itens where numero = ?", id).intValue());
        assertEquals(2, valor("select max(item) from cmd_itens where numero = ?", id).intValue());
    }

    @Test
    void acao4FalhaDevolveNullEGravaLog() throws Exception {
        String hoje = LocalDate.now().toString();
        // An 11-digit table makes action 4 answer null and write a log entry dated today.
        assertNull(enviar(4, comanda("12345678901"), new ArrayList<>(), new ArrayList<>(), null));
        List<Log> logs = new LogDAO().buscaLogs(2, hoje, hoje);
        assertTrue(logs.stream().anyMatch(l -> l.getAcaoLog().contains("Erro ao cadastrar a Comanda na mesa 12345678901")
                && l.getDataLog().equals(hoje)));
        // Mode 1 lists every entry, so it has at least as many as today's period, while a period
        // in 2000 has none.
        assertTrue(new LogDAO().buscaLogs(1, "", "").size() >= logs.size());
        assertTrue(new LogDAO().buscaLogs(2, "2000-01-01", "2000-01-02").isEmpty());
    }

    @Test
    void pedidoSemArgumentoFechaAConexao() throws Exception {
        try (Socket s = new Socket("127.0.0.1", 45317)) {
            // A 5-second read timeout makes a stuck server fail the test instead of hanging it.
            s.setSoTimeout(5000);
            ObjectOutputStream oo = new ObjectOutputStream(s.getOutputStream());
            // action 3 without its table number
            oo.writeObject(new ArrayList<>(List.of(3)));
            oo.flush();
            // read() returning -1 means the server closed the connection without sending a reply.
            assertEquals(-1, s.getInputStream().read());
        }
    }

    @Test
    void acao5DadosIniciais() throws Exception {
        // Action 5: the indices checked are 0 and 2, one row each, 1 users with the sample
        // password, and 3 a single version string.
        List<List> r = enviar(5);
        assertEquals(1, r.get(0).size());
        assertEquals("123", ((Usuario) r.get(1).get(0)).getSenha());
        assertEquals(1, r.get(2).size());
        assertEquals(List.of("1.0.0.15"), r.get(3));
    }

    @Test
    void acao6MesaEmUsoELiberada() throws Exception {
        CabComanda emUso = comanda("040");
        // Status 3 gives "Atendendo", 7 gives "Em Repouso", and 0 frees the table: the reply holds
        // null and the davs row gets idstatus 5.
        emUso.setStatusID(3);
        CabComanda c = (CabComanda) enviar(6, emUso).get(0).get(0);
        assertEquals("Atendendo", c.getStatus());
        emUso.setStatusID(7);
        assertEquals("Em Repouso", ((CabComanda) enviar(6, emUso).get(0).get(0)).getStatus());
        emUso.setStatusID(0);
        assertNull(enviar(6, emUso).get(0).get(0));
        assertEquals(5, valor("select idstatus from davs where id = ?", c.getIdDav()).intValue());
    }

    @Test
    void acao7DadosDoProduto() throws Exception {
        // Action 7 returns product 002 with its price, a second list that is not empty, and null
        // for an unknown code.
        List<List> r = enviar(7, "002");
        assertEquals(20.0, ((Produto) r.get(0).get(0)).getPrecoVenda(), 0.001);
        assertFalse(r.get(1).isEmpty());
        assertNull(enviar(7, "999").get(0).get(0));
    }

    @Test
    void acao8ImprimirConferencia() throws Exception {
        // Action 8 answers "sucesso" and records the id in davs_comanda_imprimir_conf.
        assertEquals(List.of("sucesso"), enviar(8, 4321));
        assertEquals(1, valor("select count(*) from davs_comanda_imprimir_conf where id_davs = ?", 4321).intValue());
    }

    @Test
    void daosDeixamAConexaoSemComandosAbertos() throws Exception {
        try (Connection conn = new ConexaoGDOOR().AbrirBanco()) {
            // With autocommit off, the comandas the calls below insert are undone by the rollback
            // at the end.
            conn.setAutoCommit(false);
            CabComandaDAO cab = new CabComandaDAO();
            cab.buscarComandasAbertas(conn);
            cab.buscarComandaAbertaDetMesa(conn, "007");
            assertTrue(cab.cadastrarComanda(conn, comanda("050")));
            assertTrue(cab.CriarEmUso(conn, comanda("051")));
            new ClienteDAO().buscarClientes(conn);
            new FavoritoDAO().ListarTodos(conn);
            assertFalse(new FavItensDAO().ListarTodos(conn).isEmpty());
            new GarcomDAO().buscarGarcons(conn);
            new GrupoDAO().buscarGrupos(conn);
            new ProdutoDAO().buscarProdutos(conn);
            // the statements still prepared on this connection: only this count itself
            try (PreparedStatement stm = conn.prepareStatement("select count(*) from mon$statements where mon$attachment_id = current_connection");
                    ResultSet rs = stm.executeQuery()) {
                rs.next();
                assertEquals(1, rs.getInt(1));
            }
            conn.rollback();
        }
    }
}
