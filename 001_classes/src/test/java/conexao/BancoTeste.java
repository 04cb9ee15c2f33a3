/*
 * Gives tests two statement helpers and a loader that wipes every listed table and inserts a fixed
 * set of sample rows. Each helper opens its own connection through ConexaoGDOOR, binds its
 * arguments by position and closes the connection in try-with-resources. Tests in other classes
 * assert on the exact codes, names, tables and totals inserted here, so carregarAmostras must run
 * before them, and a change to a sample row changes what they expect. Rows dated with the current
 * day move with the clock.
 */
package conexao;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.time.LocalDate;

/**
 * Test helper: empties the tables of DATAGES.FDB and loads the sample rows the tests use.
 */
public class BancoTeste {

    /**
     * Every table here is emptied with a plain delete, in this order, before loading; a table left
     * off the list keeps rows from earlier runs.
     */
    static final String[] TABELAS = {"DAVS", "DAVS_VENDAS", "DAVS_ITENS", "DAVS_ITENS_INF",
            "DAVS_ITENS_COMANDA", "DAVS_ITENS_ADICIONAIS", "DAVS_ITENS_GORJETA",
            "DAVS_COMANDA_IMPRIMIR_CONF", "CMD_ITENS", "ESTOQUE", "VENDEDOR", "CLIENTE", "USUAL",
            "PAFR01", "CMD_CONFIG", "CMD_RESERVAS", "CMD_ADICIONAIS", "CMD_SOLICITAR",
            "CMD_FAVORITOS", "CMD_FAV_ITENS", "USUARIOS", "USER_ACESSO", "REGISTRO"};

    /**
     * Values are bound as parameters 1, 2, … in argument order, with setObject leaving the SQL
     * type to the driver; any error reaches the test.
     */
    public static void executar(String sql, Object... valores) throws Exception {
        try (Connection conn = new ConexaoGDOOR().AbrirBanco();
                PreparedStatement stm = conn.prepareStatement(sql)) {
            for (int i = 0; i < valores.length; i++) {
                stm.setObject(i + 1, valores[i]);
            }
            stm.execute();
        }
    }

    /** First column of the first row, or null. */
    public static Object consultar(String sql, Object... valores) throws Exception {
        try (Connection conn = new ConexaoGDOOR().AbrirBanco();
                PreparedStatement stm = conn.prepareStatement(sql)) {
            for (int i = 0; i < valores.length; i++) {
                stm.setObject(i + 1, valores[i]);
            }
            ResultSet rs = stm.executeQuery();
            // Only the first row counts; later rows are ignored, and the result set is closed with
            // its statement.
            return rs.next() ? rs.getObject(1) : null;
        }
    }

    public static void carregarAmostras() throws Exception {
        for (String tabela : TABELAS) {
            executar("delete from " + tabela);
        }
        // Taken once, so every sample dated today gets the same value.
        Date hoje = Date.valueOf(LocalDate.now());
        String produto = "insert into ESTOQUE (CODIGO, DESCRICAO, UNIDADE, FAMILIA, GRUPO, QTD, PRECO_VENDA, COMISSAO) values (?,?,?,?,?,?,?,?)";
        // The three products cover a nested group, a plain one and an empty GRUPO; ProdutoDAO
        // turns the empty one into "SEM GRUPO:".
        executar(produto, "001", "COCA-COLA LATA", "UN", "BEBIDAS", "BEBIDAS:REFRIGERANTES", 100, 5.0, 0);
        executar(produto, "002", "X-BURGUER", "UN", "LANCHES", "LANCHES", 50, 20.0, 0);
        executar(produto, "003", "AGUA", "UN", "BEBIDAS", "", 10, 3.0, 0);
        executar("insert into VENDEDOR (NOME, COMISSAOV) values (?,?)", "JOAO", 10);
        String cliente = "insert into CLIENTE (CODIGO, NOME, FANTASIA, CNPJ_CNPF, IE_RG, SITUACAO) values (?,?,?,?,?,?)";
        executar(cliente, "000001", "MARIA SILVA", "MARIA", "12345678901", "MG123", "Ativo");
        // An inactive client with blank name fields; action 1 in ServidorTest expects only MARIA
        // SILVA in its client list.
        executar(cliente, "000002", "JOSE SOUZA", "", "", "", "Inativo");
        executar("insert into USUAL (FATURA_ESTOQUE_NEGATIVO) values (?)", 1);
        executar("insert into CMD_CONFIG (CONTROLE_QTD, TEMPO_AVISO, GAR_USAR_CAIXA, GAR_PER_CAIXA) values (?,?,?,?)",
                1, java.sql.Time.valueOf("00:15:00"), 1, 10);
        String reserva = "insert into CMD_RESERVAS (ID, MESA, DATA, HORA, CLI_CODIGO, CLI_NOME, OCUPANTES, OBSERVACOES, FINALIZADO) values (?,?,?,?,?,?,?,?,?)";
        // Reservations on tables 5, 7 and 30: table 7 is occupied by the comanda opened below, and
        // table 30 is the target of a transfer test.
        executar(reserva, 1, 5, hoje, java.sql.Time.valueOf("20:00:00"), "000001", "MARIA SILVA", 4, "JANELA", 0);
        executar(reserva, 2, 7, hoje, java.sql.Time.valueOf("21:00:00"), "", "PEDRO", 2, "", 0);
        executar(reserva, 3, 30, hoje, java.sql.Time.valueOf("21:00:00"), "", "ANA", 2, "", 0);
        executar("insert into CMD_ADICIONAIS (NOME, VALOR, VINCULO_TIPO, VINCULO) values (?,?,?,?)", "BACON", 3.5, 1, "LANCHES");
        executar("insert into CMD_SOLICITAR (DESTINO, GRUPO) values (?,?)", "COZINHA", "LANCHES:");
        executar("insert into CMD_FAVORITOS (ID, NOME) values (?,?)", 1, "BEBIDAS");
        executar("insert into CMD_FAV_ITENS (FAVORITO, CODIGO, NOME) values (?,?,?)", 1, "001", "COCA-COLA LATA");
        executar("insert into USUARIOS (NOME, SENHA) values (?,?)", "ADMIN", "123");
        executar("insert into USER_ACESSO (USUARIO, MODULO, ACESSO) values (?,?,?)", "ADMIN", "COMANDA", "S");
        executar("insert into REGISTRO (PROPRIETARIO, SERIAL) values (?,?)", "RESTAURANTE EXEMPLO LTDA", "12345678000190");
        // a sale of today, for the top sellers
        executar("insert into DAVS (ID, NUMERO, IDSTATUS, DATA_EMISSAO) values (?,?,?,?)", 999999, "900", 2, hoje);
        // Today's sale of product 002 sits in DAVS, DAVS_VENDAS and DAVS_ITENS, all keyed by the
        // id 999999.
        executar("insert into DAVS_VENDAS (IDDAVS) values (?)", 999999);
        executar("insert into DAVS_ITENS (IDDAV, ITEM, IDPRODUTO, QT, VAL_UNITARIO) values (?,?,?,?,?)", 999999, 1, "002", 1, 20.0);
        // table 007 is open with one X-BURGUER
        Object idDav = consultar("execute procedure sp_insert_comanda_movel (?,?,?,?,current_date,current_time,?,?,?,?,?)",
                "007", "JOAO", "000001", "MARIA SILVA", 4, "ADMIN", 2, 0, "");
        // Adds the X-BURGUER item to the comanda whose id the procedure returned; consultar hands
        // back only the first column, so that column must be the id.
        executar("execute procedure sp_insert_item_comanda_movel (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,current_date,current_time,?,?,?,?,?)",
                idDav, 1, "002", "X-BURGUER", "UN", 2, 20.0, 0, 0, 2, "JOAO", "", 0, 4.0, 10, "BACON", 3.5, 0, "ADMIN", 0, "SEM CEBOLA");
    }
}
