/*
 * Serializable pair of a name and a float Comissao, both stored as given. The two-argument
 * constructor simply calls both setters, so any change to a setter carries into construction.
 */
package classes;

import java.io.Serializable;

public class Garcom implements Serializable{
	
    private String Nome;
    private float Comissao;
    
    public Garcom() {
        
    }
    
    public Garcom(String nome, float comissao) {
        this.setNome(nome);      
        this.setComissao(comissao);   
    }

    public String getNome() {
        return Nome;
    }

    public void setNome(String nome) {
        this.Nome = nome;
    }

    public float getComissao() {
        return Comissao;
    }

    public void setComissao(float comissao) {
        this.Comissao = comissao;
    }

}
