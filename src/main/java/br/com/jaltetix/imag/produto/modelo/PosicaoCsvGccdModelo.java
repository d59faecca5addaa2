/*
 * Column positions whose task parses lines with the five-column LayoutCsvGccd and writes into an
 * EbcdicBuilder built from origem.
 */
package br.com.jaltetix.imag.produto.modelo;

import br.com.jaltetix.imag.compactadores.ebcdig.modelo.EbcdicBuilder;
import br.com.jaltetix.imag.paralelismo.Tarefa;
import br.com.jaltetix.imag.rasteabilidade.config.RastreabilidadeConfig;
import br.com.jaltetix.imag.recorte.modelo.Recorte;

/**
 * posicao do csv padrao
 */
public class PosicaoCsvGccdModelo extends PosicaoCsvModelo {

    @Override
    Tarefa criarTarefa(String nome, Configuracao config, Recorte recorte, 
                       Recortador recortador, 
                       RastreabilidadeConfig rastreabilidade) {
        // The inherited indices are passed straight to the constructor, so their order here must
        // match LayoutCsvGccd's parameter order.
        LayoutCsvGccd layout = new LayoutCsvGccd(nomeDoArquivo, agencia, conta, tipoDaConta, cpf);
        EbcdicBuilder builder = new EbcdicBuilder(origem);
        return new Produto(nome, config, layout, builder, recorte, recortador, rastreabilidade);
    }
}
