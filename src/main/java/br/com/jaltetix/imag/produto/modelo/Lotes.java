/*
 * Collects one filtering pass's zips into three groups: zips without a signature card, zips with
 * read problems, and signature packages. Each package is kept as a single-use iterator over its
 * zips. Counts are kept so that Produto can log them and decide whether to wait.
 */
package br.com.jaltetix.imag.produto.modelo;

import br.com.jaltetix.imag.arquivos.modelo.Zip;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Lotes {
    private List<Zip> loteSemCartaoAssinatura;
    private List<Zip> loteComProblema;
    private List<Iterator<Zip>> lotesAssinatura;
    /**
     * Running total of zips across all packages, since the stored iterators cannot report their
     * size; packages of 3 and 2 zips give 5.
     */
    private int numeroCartaoAssinatura;


    public Lotes(){
        loteSemCartaoAssinatura = new ArrayList<>();
        loteComProblema = new ArrayList<>();
        lotesAssinatura = new ArrayList<>();
        numeroCartaoAssinatura = 0;
    }

    public void adicionarSemAssinatura(Zip zip){
        loteSemCartaoAssinatura.add(zip);
    }

    public void adicionarComProblema(Zip zip){
        loteComProblema.add(zip);
    }

    public void adicionarPacoteAssinatura(List<Zip> lotes){
        lotesAssinatura.add(lotes.iterator());
        numeroCartaoAssinatura += lotes.size();
    }

    public int quantidadeCartaoAssinatura(){
        return numeroCartaoAssinatura;
    }

    public int quantidadeComProblema(){
        return loteComProblema.size();
    }

    public int quantidadeSemCartaoAssinatura(){
        return loteSemCartaoAssinatura.size();
    }

    public Iterator<Zip> listarLotesComProblema(){
        return loteComProblema.iterator();
    }

    public Iterator<Zip> listarLotesSemAssinatura(){
        return loteSemCartaoAssinatura.iterator();
    }

    public Iterator<Iterator<Zip>> listarLotesAssinatura(){
        return lotesAssinatura.iterator();
    }
}
