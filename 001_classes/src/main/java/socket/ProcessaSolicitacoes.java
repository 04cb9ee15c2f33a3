/*
 * Answers client requests by reading and writing restaurant tables, comandas, items and
 * reservations through the DAO classes, and packs each answer as a list of lists whose positions
 * the caller must know. Every public method opens a fresh connection from ConexaoGDOOR and closes
 * it before returning. Every method catches any exception, logs the message cut to 1000 characters
 * through LogDAO, and returns either the list as built so far or null. cadastrarAtualizarComanda
 * is the only multi-step write here: it saves a comanda header, its items and any items moved to
 * other tables in one transaction, and answers with the refreshed table state.
 */
package socket;

import classes.CMDAdicional;
import classes.CMDConfig;
import classes.CMDReserva;
import classes.CabComanda;
import classes.Cliente;
import classes.Favorito;
import classes.FavoritoItem;
import classes.Garcom;
import classes.Grupo;
import classes.IteComanda;
import classes.Log;
import classes.Produto;
import classes.User_Acesso;
import classes.Usuario;

import conexao.ConexaoGDOOR;

import daos.CMDAdicionalDAO;
import daos.CMDConfigDAO;
import daos.CMDReservaDAO;
import daos.CabComandaDAO;
import daos.ClienteDAO;
import daos.FavItensDAO;
import daos.FavoritoDAO;
import daos.GarcomDAO;
import daos.GrupoDAO;
import daos.IteComandaDAO;
import daos.LogDAO;
import daos.ProdutoDAO;
import daos.User_AcessoDAO;
import daos.UsuarioDAO;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.Time;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ProcessaSolicitacoes{

    /**
     * Sent to the client as the only element of the fourth sublist returned by
     * buscarDadosIniciais.
     */
    public  String VERSAO = "1.0.0.15";

    public String ipCozinha = "";
    public String ipBar = "";

    List<IteComanda> itensComandaAEnviarCozinha = Collections.synchronizedList(new ArrayList());
    List<IteComanda> itensComandaAEnviarBar = Collections.synchronizedList(new ArrayList());

    /**
     * Returns four sublists in fixed order: configurations, users, user access rows, and a
     * one-element list with VERSAO. The lists are added only after all three queries succeed, so a
     * failing query leaves the returned list empty.
     */
    public List<List> buscarDadosIniciais()
    {
        List<List> dadosbase = new ArrayList();

        try (Connection conn = new ConexaoGDOOR().AbrirBanco()) {
            List<CMDConfig> configuracoes = new CMDConfigDAO().buscarConfiguracoes(conn);

            List<Usuario> usuarios = new UsuarioDAO().buscarUsuarios(conn);

            List<User_Acesso> user_acesso = new User_AcessoDAO().buscar(conn);

            List<String> versao = new ArrayList();
            versao.add(this.VERSAO);


            dadosbase.add(configuracoes);
            dadosbase.add(usuarios);
            dadosbase.add(user_acesso);
            dadosbase.add(versao);

            System.out.println("-----------------------");
            System.out.println("buscarDadosIniciais");
            System.out.println("Tam. Config: "+configuracoes.size());
            System.out.println("Tam. usuarios: "+usuarios.size());
            System.out.println("Tam. user_acesso: "+user_acesso.size());
            System.out.println("-----------------------");

            // The try-with-resources closes the connection again on exit; a second close on a JDBC
            // Connection has no effect.
            conn.close();

        }catch(Exception e){
            String acao = "[ProcessaSolicitacoes.java] (buscarDadosIniciais).";
            String detalhes = e.getMessage();
            // Caps the logged detail at 1000 characters; a null message is passed to the log as
            // null.
            if( detalhes != null && detalhes.length()>1000){
                detalhes = detalhes.substring(0,1000);
            }
              
            new LogDAO().gravaLog(new Log(0,"","",acao,detalhes));       
        }

        return dadosbase;
    }


    /**
     * Inserts one row linking the given DAV id to the current server timestamp, with the row id
     * drawn from the gen_DAVS_ITENS_IMPRESSAO_ID generator. Despite the declared type, the raw
     * list returned holds a single String: "sucesso" when the commit ran, "falha" when anything
     * threw.
     */
    public List<List> ImprimirConferencia(int idDav){

        String IMPRIMIR_CONF = "insert into DAVS_COMANDA_IMPRIMIR_CONF (ID, ID_DAVS, DATA_HORA) values (gen_id(gen_DAVS_ITENS_IMPRESSAO_ID,1), ? , current_timestamp )";

        List retorno = new ArrayList();

        try (Connection conn = new ConexaoGDOOR().AbrirBanco()) {

            // Autocommit is off, so the insert only becomes permanent at the explicit commit
            // below; an exception from executeUpdate skips the commit.
            conn.setAutoCommit(false);

            PreparedStatement stm = conn.prepareStatement(IMPRIMIR_CONF);
            stm.setInt(1,idDav);
            stm.executeUpdate();
            conn.commit();
            conn.close();

            retorno.add("sucesso");

        }catch(Exception e){
            String acao = "[ProcessaSolicitacoes.java] (imprmir conferencia).";
            String detalhes = e.getMessage();
            if (detalhes != null && detalhes.length()>1000){
                detalhes = detalhes.substring(0,1000);
            }
             
            new LogDAO().gravaLog(new Log(0,"","",acao,detalhes));

            retorno.add("falha");
        }

        return retorno;
    }

    /**
     * Returns the full snapshot as eleven sublists whose order the caller depends on:
     * configurations, reservations, additionals, waiters, clients, groups, products, open
     * comandas, all comanda items, favorites and favorite items. All queries share one connection.
     */
    public List<List> buscarDadosBase(){

        List<List> dadosbase = new ArrayList();

        try (Connection conn = new ConexaoGDOOR().AbrirBanco()) {

            List<CMDConfig> configuracoes = new CMDConfigDAO().buscarConfiguracoes(conn);
            
            List<CMDReserva> reservas = new CMDReservaDAO().buscarReservas(conn);
            
            List<CMDAdicional> adicionais = new CMDAdicionalDAO().buscarAdicionais(conn);
                  
            List<Garcom> garcons = new GarcomDAO().buscarGarcons(conn);

            List<Cliente>clientes = new ClienteDAO().buscarClientes(conn);

            List<Grupo> grupos = new GrupoDAO().buscarGrupos(conn);

            List<Produto> produtos = new ProdutoDAO().buscarProdutos(conn);
            
            List<CabComanda> comandas = new CabComandaDAO().buscarComandasAbertas(conn);
            
            List<IteComanda> itecomanda = new IteComandaDAO().ListarTodosItens(conn);

            List<Favorito> favoritos = new FavoritoDAO().ListarTodos(conn);

            List<FavoritoItem> favitens = new FavItensDAO().ListarTodos(conn);

            // The connection is closed here, before the lists are packed and logged, so the close
            // at the end of the block and the one by the resource statement do nothing more.
            conn.close();

            dadosbase.add(configuracoes);
            dadosbase.add(reservas);
            dadosbase.add(adicionais);
            dadosbase.add(garcons);
            dadosbase.add(clientes);
            dadosbase.add(grupos);
            dadosbase.add(produtos);
            dadosbase.add(comandas);
            dadosbase.add(itecomanda);
            dadosbase.add(favoritos);
            dadosbase.add(favitens);

            System.out.println("-----------------------");
            System.out.println("BASE DADOS");
            System.out.println("Tam. Config: "+configuracoes.size());
            System.out.println("Tam. Reserva: "+reservas.size());
            System.out.println("Tam. Adic: "+adicionais.size());
            System.out.println("Tam. Garçom: "+garcons.size());
            System.out.println("Tam. Client: "+clientes.size());
            System.out.println("Tam. Grupos: "+grupos.size());
            System.out.println("Tam. Produtos: "+produtos.size());
            System.out.println("Tam. Comandas: "+comandas.size());
            System.out.println("Tam. IteComandas: "+itecomanda.size());
            System.out.println("Tam. favoritos: "+favoritos.size());
            System.out.println("Tam. favitens: "+favitens.size());

            conn.close();

        }catch(Exception e){
            String acao = "[ProcessaSolicitacoes.java] (buscarDadosBase).";
            String detalhes = e.getMessage();
            if( detalhes != null && detalhes.length()>1000){
                detalhes = detalhes.substring(0,1000);
            }
            new LogDAO().gravaLog(new Log(0,"","",acao,detalhes));
        }

        return dadosbase;                
    }

    /**
     * Returns two sublists: a one-element list holding whatever buscarProduto gave for the code,
     * null included, and every comanda item. The connection is opened outside a resource statement
     * and is closed only on the success path.
     */
    public List<List> DadosDoProduto(String CodigoProduto)
    {
        List<List> dadosbase = new ArrayList();
        System.out.println("[ProcessaSolicitacoes.java] (DadosDoProduto) iniciou");
        try{
            Connection conn = new ConexaoGDOOR().AbrirBanco();

            Produto produto = new ProdutoDAO().buscarProduto(conn, CodigoProduto);
            List<Produto> Lista = new ArrayList();
            Lista.add(produto);

            dadosbase.add(Lista);

            List<IteComanda> itecomanda = new IteComandaDAO().ListarTodosItens(conn);

            dadosbase.add(itecomanda);

            conn.close();
        } catch(Exception e){
            String acao = "[ProcessaSolicitacoes.java] (DadosDoProduto).";
            String detalhes = e.getMessage();
            if( detalhes != null && detalhes.length()>1000){
                detalhes = detalhes.substring(0,1000);
            }
             
            new LogDAO().gravaLog(new Log(0,"","",acao,detalhes));
        }

      return dadosbase;
    }

    /**
     * Returns reservations, open comandas and all comanda items, in that order. Reservations for
     * tables that already have an open comanda are dropped, so the client sees only tables still
     * waiting.
     */
    public List<List> buscarAtualizacaoMesas(){

        List<List> dadosMesas = new ArrayList();

        try (Connection conn = new ConexaoGDOOR().AbrirBanco()) {

            List<CMDReserva> reservas = new CMDReservaDAO().buscarReservas(conn);
            List<CabComanda> comandas = new CabComandaDAO().buscarComandasAbertas(conn);

            if((reservas!=null)&&(comandas!=null))
            {
                // Table numbers on comandas are strings and are parsed before comparing, so
                // reservation table 7 matches comanda table "007". A non-numeric comanda table
                // throws NumberFormatException, which lands in the catch before anything has been
                // added to the result.
                Iterator<CMDReserva> itr = reservas.iterator();
                while (itr.hasNext()) {
                    CMDReserva r = itr.next();
                    for(CabComanda c:comandas){
                        if(r.getMesa() == Integer.parseInt(c.getComandaMesa())){
                            itr.remove(); //avoids a ConcurrentModificationException
                            break;
                        }
                    }
                }     
            }

            // Items are read after the reservation filter and are not filtered themselves.
            List<IteComanda> itecomanda = new IteComandaDAO().ListarTodosItens(conn);
                 
            dadosMesas.add(reservas);
            dadosMesas.add(comandas);
            dadosMesas.add(itecomanda);

            System.out.println("-----------------------");
            System.out.println("Atualiza mesas");
            System.out.println("Reservas: "+reservas.size());
            System.out.println("Comandas: "+comandas.size());
            System.out.println("IteComandas: "+itecomanda.size());

            conn.close();


        }catch(Exception e){
            e.printStackTrace();
            String acao = "[ProcessaSolicitacoes.java] (buscarAtualizacaoMesas).";
            String detalhes = e.getMessage();
            if( detalhes != null && detalhes.length()>1000){
                detalhes = detalhes.substring(0,1000);
            }
             
            new LogDAO().gravaLog(new Log(0,"","",acao,detalhes));
        }
        
        return dadosMesas;
    }

    /**
     * Returns four sublists: a one-element list with the open comanda for the table or null, its
     * items (empty when no comanda), all reservations and all additionals.
     */
    public List<List> buscarComandaDetMesa(int mesasolicitada){

        List<List> dadoscomanda = new ArrayList();

         //bfb Buscar Comanda Mesa
        try{
            System.out.println("-----------------------");
            System.out.println("-- Buscar Comanda DetMesa");
            System.out.println("-----------------------");
         
            String strMesa = "";
            
            // Pads the table number to three digits to match the stored format: 7 becomes "007",
            // 42 becomes "042", 123 stays "123". A negative number such as -5 is below 10 and
            // becomes "00-5".
            if (mesasolicitada < 10){
                strMesa = "00"+mesasolicitada;
            }
            else{
                if (mesasolicitada < 100){
                    strMesa = "0"+mesasolicitada;
                }
                else{
                    strMesa = ""+mesasolicitada;
                }                
            }
            
            Connection conn = new ConexaoGDOOR().AbrirBanco();

            CabComanda comanda = new CabComandaDAO().buscarComandaAbertaDetMesa(conn,strMesa);

            List<IteComanda> itenscomanda = new ArrayList();

            if (comanda != null){
                // Items are fetched by the comanda's DAV id through a call that is not given this
                // method's connection.
                itenscomanda = new IteComandaDAO().buscarItensComanda(comanda.getIdDav());
            }

            List<CabComanda> listacomanda = new ArrayList();

            listacomanda.add(comanda);
            
            dadoscomanda.add(listacomanda);    
            dadoscomanda.add(itenscomanda);       
            dadoscomanda.add(new CMDReservaDAO().buscarReservas(conn));     
            dadoscomanda.add(new CMDAdicionalDAO().buscarAdicionais(conn));            
                          
            System.out.println("Dados da Mesa "+mesasolicitada);
            System.out.println("itenscomanda: "+itenscomanda.size());
            
            conn.close();
        }catch(Exception e){
            String acao = "[ProcessaSolicitacoes.java] (buscarComandaDetMesa "+mesasolicitada+" ).";
            String detalhes = e.getMessage();
             if( detalhes != null && detalhes.length()>1000){
                detalhes = detalhes.substring(0,1000);
            }
            new LogDAO().gravaLog(new Log(0,"","",acao,detalhes));
        }

        return dadoscomanda;
    }

    /**
     * Saves a table's comanda in one transaction: header insert or update, item insert, update or
     * delete, renumbering, transfer of items to other tables, reservation close-out and, when
     * everything was moved away, deletion of the source comanda. Any DAO call that reports false
     * makes the method close without committing and return null; otherwise it returns reservations
     * (minus those for tables with open comandas) and open comandas.
     */
    public List<List> cadastrarAtualizarComanda(CabComanda comanda,List<IteComanda> itensComanda,List<IteComanda>itensComandaTransferidos,CMDReserva reserva){
        
        try (Connection conn = new ConexaoGDOOR().AbrirBanco()) {
            // one transaction for the whole save, header included, committed at the end
            conn.setAutoCommit(false);
            CabComandaDAO cabComandaDAO = new CabComandaDAO();
            IteComandaDAO iteComandaDAO = new IteComandaDAO();
            
            String nromesa = comanda.getComandaMesa().toString();
            int idDav = 0;

            System.out.println("-----------------------");
            System.out.println("Cadastrar Mesa "+nromesa);

            //bfb Cabecalho da Comanda
            System.out.println("Cadastrar Comanda");
            // An open comanda already on this table decides between update and insert; on update
            // the incoming header takes the stored DAV id so the right row is changed.
            CabComanda cabComandaS = new CabComandaDAO().buscarComandaAbertaDetMesa(conn, nromesa);

            if (cabComandaS != null){
                comanda.setIdDav(cabComandaS.getIdDav());
                if (!cabComandaDAO.atualizarComanda(conn,comanda)){
                    conn.close();
                    return null;
                }                
            }else{
                if (!cabComandaDAO.cadastrarComanda(conn,comanda)){
                    conn.close();
                    return null;
                }
            }
            //efb Cabecalho da Comanda

            //bfb Gravar os Itens na ITEM_COMANDA
            System.out.println("Organizar Itens");

            // Items are written under comanda.getIdDav(), so after an insert this relies on the
            // header carrying its new id.
            if (!iteComandaDAO.cadastrarAtualizarExcluirItensComanda(conn,itensComanda,comanda.getIdDav())){
                conn.close();
                return null;
            }
            //efb Gravar os Itens na ITEM_COMANDA

            //bfb Reordenar coluna ITEM
            System.out.println("Reordenar Itens");
            // Renumbers the item column for the source table once its items have been saved.
            iteComandaDAO.reordenarColunaITEM(conn,comanda.getComandaMesa());
            //efb Reordenar coluna ITEM

            //bfb - Transferir Mesa
            int idDavMesaT = 0;

            int numItem = 0;

            System.out.println("Itens Transferidos");
            
            // For each moved item, finds the destination table's open comanda, numbers the item
            // after that comanda's last item, then either creates a header or adds the item to the
            // existing one.
            for(IteComanda item:itensComandaTransferidos){

                CabComanda comandaMesaT = cabComandaDAO.buscarComandaAbertaDetMesa(conn, item.getComandaMesa());

                numItem = 0;
                if (comandaMesaT != null){
                    idDavMesaT = comandaMesaT.getIdDav();
                    // The number is read from each item's own destination comanda, whose last
                    // item already counts the items moved there earlier in this loop.
                    numItem = comandaMesaT.getUltimoItem();
                }

                // With no destination comanda numItem stays 0, so the first moved item gets number
                // 1.
                numItem++;
                item.setItem(numItem);

                if (comandaMesaT == null){
                    Date dataUltLanc = new Date(new java.util.Date().getTime());
                    Time horaUltLanc = new Time(new java.util.Date().getTime());

                    // A new destination header is built from this one item's value and commission,
                    // with status "Consumindo", and takes client, name, user, occupants,
                    // commission flag, block fields and notes from the source comanda.
                    comandaMesaT = new CabComanda(item.getComandaMesa(),
                    item.getGarcomVendedor(),
                    comanda.getCliente(),
                    comanda.getNome(),
                    null,
                    null,
                    dataUltLanc,
                    horaUltLanc,
                    0,
                    "Consumindo",
                    item.getValorTotal(),
                    item.getComissao(),
                    item.getValorTotal()+item.getComissao(),
                    comanda.getUsuario(),
                    4,
                    comanda.getOcupantes(),
                    0,
                    0,
                    comanda.getComComissao(),
                    comanda.getBloqueada(),
                    comanda.getBloqMotivo(),
                    comanda.getObs(),
                    0,
                    0);

                    if(!cabComandaDAO.cadastrarComanda(conn,comandaMesaT)){
                        conn.close();
                        return null;
                    }

                    // The id of the newly inserted header is read back here for saving the item.
                    idDavMesaT = comandaMesaT.getIdDav();
                }else{
                    comandaMesaT.setGarcomVendedor(item.getGarcomVendedor());
                    // Totals grow by the moved item and the grand total is recomputed: products 50
                    // and commission 5 plus an item of 20 with commission 2 give 70, 7 and 77. The
                    // item's waiter becomes the header's waiter.
                    comandaMesaT.setTotalProdutos(comandaMesaT.getTotalProdutos()+item.getValorTotal());
                    comandaMesaT.setComissao(comandaMesaT.getComissao()+item.getComissao());
                    comandaMesaT.setTotal(comandaMesaT.getTotalProdutos()+comandaMesaT.getComissao());

                    if (!cabComandaDAO.atualizarComanda(conn,comandaMesaT)){
                        conn.close();
                        return null;
                    }
                }

                // Each transferred item is saved under its own destination comanda, idDavMesaT.
                if (!iteComandaDAO.cadastrarAtualizarExcluirItensComanda(conn, Collections.singletonList(item), idDavMesaT)){
                    conn.close();
                    return null;
                }
            }
            //efb - Transferir mesa

            //bfb - Atualizar Itens na Mesa Transferida
            System.out.println("Itens Organizar");

            // Renumbers each destination table once per moved item, so a table receiving several
            // items is renumbered several times.
            for(IteComanda item:itensComandaTransferidos){
                iteComandaDAO.reordenarColunaITEM(conn, item.getComandaMesa());
            }
            //efb - Atualizar Itens na Mesa Transferida

            //bfb - finalizar Reserva
            System.out.println("Finalizar Reserva");
            // A reservation passed with the save is closed in the same transaction.
            if (reserva != null){
                new CMDReservaDAO().finalizarReserva(conn, reserva);
            }
            //efb - finalizar Reserva

            //bfb - Excluir Comanda se todos os itens forem transferidos

            if(itensComanda.size() == itensComandaTransferidos.size()){
                boolean bExcluirCMD = true;
                for(IteComanda item:itensComanda){
                    if (item.getAtivo() == 1){
                        bExcluirCMD = false;
                    }
                }
                if(bExcluirCMD){
                    // idDav is never assigned earlier in this method, so the id always comes from
                    // the saved header here.
                    if (idDav==0) idDav = comanda.getIdDav();
                    cabComandaDAO.excluirComanda(conn,idDav);
                }
            }

            //efb - Excluir Comanda se todos os itens forem transferidos

            //bfb     dados Response
            System.out.println("Dados para Resposta");
            List<List> dadosMesas = new ArrayList();
                
            System.out.println("- Reservas busca");
            // These reads run on the same uncommitted transaction, so they already see this save's
            // changes.
            List<CMDReserva> reservas = new CMDReservaDAO().buscarReservas(conn);
            
            System.out.println("- Comandas busca");
            List<CabComanda> comandas = new CabComandaDAO().buscarComandasAbertas(conn);
            
            // Drops reservations for tables that now have an open comanda, matching table numbers
            // as integers like buscarAtualizacaoMesas.
            if((reservas!=null)&&(comandas!=null))
            {
                Iterator<CMDReserva> itr = reservas.iterator();
                while (itr.hasNext()) {
                    CMDReserva r = itr.next();
                    for(CabComanda c:comandas){
                        if(r.getMesa() == Integer.parseInt(c.getComandaMesa())){
                            itr.remove(); //avoids a ConcurrentModificationException
                            break;
                        }
                    }
                }     
            }
            
            System.out.println("- Enviando Reservas "+reservas.size());
            System.out.println("- Enviando Comandas "+comandas.size());
            
            dadosMesas.add(reservas);            
            dadosMesas.add(comandas);                                 

            // The commit comes only after the response lists are built; an exception anywhere
            // before it reaches the catch and returns null with nothing committed.
            conn.commit();
            //efb     dados Response

            conn.close();

            return dadosMesas ; 
        } catch(Exception e){ 
            e.printStackTrace();
            String acao = "[ProcessaSolicitacoes.java] (cadastrarAtualizarComanda "+comanda.getComandaMesa()+" ).";
            String detalhes = e.getMessage();
            if(detalhes != null)
            {
                if (detalhes.length() > 1000){
                    detalhes = detalhes.substring(0,1000);
                }
            }
            new LogDAO().gravaLog(new Log(0,"","",acao,detalhes)); 
            
            return null;                   
        }  
    }

    /**
     * Marks a table's comanda as in use or removes it, depending on the incoming status, and
     * returns one sublist holding the open comanda for that table afterwards, or null in that slot
     * when none exists. Null is returned when anything throws. oquejafez records the last step
     * reached so the log shows where a failure happened.
     */
    public List<List> ComandaEmUso(CabComanda comanda)
    {
        String oquejafez = "entrou";
        String nromesa = "";
         
        try (Connection conn = new ConexaoGDOOR().AbrirBanco()) {
            
            CabComandaDAO cabComandaDAO = new CabComandaDAO();

            //bfb Comanda Recebida
            nromesa = comanda.getComandaMesa().toString();
            int idDav = comanda.getIdDav();                

            // A caller that sends no DAV id gets it resolved from the table's open comanda; with
            // no open comanda it stays 0.
            if (idDav == 0){
                CabComanda cmd = cabComandaDAO.buscarComandaAbertaDetMesa(conn,comanda.getComandaMesa().toString());
                if (cmd != null) idDav = cmd.getIdDav();
            }

            Integer idstatus = comanda.getStatusID();

            oquejafez = "carrego ComandaEmUso "+nromesa;
            System.out.println("-----------------------");
            System.out.println(oquejafez);

            oquejafez = "vai ver idstatus ";
            // Unboxing a null status throws here and ends in the catch. Status 0 deletes the
            // comanda with the resolved id, which is 0 when no open comanda was found.
            if (idstatus==0){
                oquejafez = "Status=0 Excluir";
                System.out.println(oquejafez);
                cabComandaDAO.excluirComanda(conn,idDav);               
            }
            else{
                oquejafez = "Status="+idstatus+" procurar se existe mesa";
                CabComanda cabComandaS = new CabComandaDAO().buscarComandaAbertaDetMesa(conn, nromesa);
                // Any other status creates an in-use header when the table has no open comanda,
                // and otherwise updates the existing header's status.
                if (cabComandaS==null){
                    oquejafez = "Status="+idstatus+" criar mesa";
                    System.out.println(oquejafez);
                    cabComandaDAO.CriarEmUso(conn,comanda);                    
                }
                else{
                    oquejafez = "Status="+idstatus+" alterar mesa";                   
                    System.out.println(oquejafez);
                    cabComandaDAO.StatusEmUso(conn,comanda);                                        
                } 
                 
            }
            //efb Comanda Recebida

            //bfb Buscar Comanda retornada
            oquejafez = "Busca mesa para resposta";                   
            System.out.println(oquejafez);

            // The answer is re-read from the database after the write instead of echoing the
            // incoming header.
            CabComanda cabComandaRet = new CabComandaDAO().buscarComandaAbertaDetMesa(conn, nromesa);

            if (cabComandaRet != null){
                oquejafez = "- Achou Comanda "+cabComandaRet.getComandaMesa()+" com status "+cabComandaRet.getStatus();
            }
            else{
                oquejafez = "- Não AChou comanda para retorno";
            }                     
            System.out.println(oquejafez);
            //efb Buscar Comanda retornada

            //bfb     DAVSComanda (list)             
            oquejafez = "Criar lista de retorno";                   
            System.out.println(oquejafez);

            List<CabComanda> listacomanda = new ArrayList();

            listacomanda.add(cabComandaRet);

            List<List> dadosMesas = new ArrayList();
            dadosMesas.add(listacomanda);
            //efb     DAVSComanda

            oquejafez = "Fim";                   
            System.out.println(oquejafez);
            conn.close();
            
            return dadosMesas; 
        }catch(Exception e){
            String acao = "[ProcessaSolicitacoes.java] (ComandaEmUso "+nromesa+" ).";
            
            // The last step reached is prefixed to the exception message, so a failure shows as
            // "(Status=2 criar mesa) message".
            String detalhes = "("+oquejafez+") "+e.getMessage();
            if (detalhes == null) detalhes = oquejafez;
            if(  detalhes.length()>1000){
                detalhes = detalhes.substring(0,1000);
            }                       
            new LogDAO().gravaLog(new Log(0,"","",acao,detalhes));
            
            return null;
        }
    }

}
