/*
 * Column positions that add a sixth index, nomeDocumento, and build a Produto task whose layout
 * reads six columns.
 */
package br.com.jaltetix.imag.produto.modelo;

import br.com.jaltetix.imag.compactadores.ebcdig.modelo.EbcdicBuilder;
import br.com.jaltetix.imag.paralelismo.Tarefa;
import br.com.jaltetix.imag.rasteabilidade.config.RastreabilidadeConfig;
import br.com.jaltetix.imag.recorte.modelo.Recorte;

import javax.xml.bind.annotation.XmlElement;

public class PosicaoCsvAthicModelo extends PosicaoCsvModelo{
    
    @XmlElement
    private int nomeDocumento;

    @Override
    Tarefa criarTarefa(String nome, Configuracao config, Recorte recorte, 
                        Recortador recortador, RastreabilidadeConfig rastreabilidade) {
        // Each index selects a field of the split CSV line, and origem, read as an XML attribute,
        // goes to the EbcdicBuilder.
        LayoutCsvAthic layout = new LayoutCsvAthic(nomeDoArquivo, agencia, conta, tipoDaConta, cpf, nomeDocumento);
        EbcdicBuilder builder = new EbcdicBuilder(origem);
        return new Produto(nome, config, layout, builder, recorte, recortador, rastreabilidade);
    }
}
