/*
 * Reads the JAXB-bound "produto" element and turns it into a Tarefa for a named product.
 * criarTarefa first looks up the named Configuracao. It then picks a Recortador: either one that
 * also writes each crop to a per-product folder under the "caminhoRecorte" property, or a plain
 * one. Finally it hands the configuration, crop area, Recortador and rastreabilidade to
 * posicaoCsv, which builds the Tarefa. Folder checks run before the Tarefa is built, so a bad crop
 * path ends in ConfiguracaoInvalidaException and no Tarefa.
 */
package br.com.jaltetix.imag.produto.modelo;

import br.com.jaltetix.imag.exceptions.ConfiguracaoInvalidaException;
import br.com.jaltetix.imag.exceptions.InvalidProductException;
import br.com.jaltetix.imag.paralelismo.Tarefa;
import br.com.jaltetix.imag.rasteabilidade.config.RastreabilidadeConfig;
import br.com.jaltetix.imag.recorte.modelo.Recorte;
import br.com.jaltetix.imag.util.ConfiguracaoUtil;

import java.io.File;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Classe modelo para o XML de configuração.
 *
 */
@XmlRootElement(name = "produto", namespace = "http://www.wvs.com.br/imag")
public class ProdutoModelo {

    /** Configuração de Rastreabilidade. **/
    @XmlElement
    private RastreabilidadeConfig rastreabilidade;

    /** Configuração. **/
    @XmlElement
    private ConfiguracaoModelo configuracao;

    /** posição do Csv. **/
    @XmlElements(value = {
            @XmlElement(name = "posicaoCsvAthic", type = PosicaoCsvAthicModelo.class),
            @XmlElement(name = "posicaoCsvGccd", type = PosicaoCsvGccdModelo.class)
    })
    private PosicaoCsvModelo posicaoCsv;

    /**
     * <p> Cria uma tarefa .</p>
     * @param nome Identificador da tarefa.
     * @param recorte Área de recorte do produto.
     * @param salvarRecorte Indicador se o recorte deve ser salvo.
     * @return Tarefa
     * @throws ConfiguracaoInvalidaException Caso exita erros na configuração.
     * @throws InvalidProductException Caso esteja faltando alguma informação para o processamento.
     */
    public Tarefa criarTarefa(final String nome, final Recorte recorte,
            final boolean salvarRecorte) throws ConfiguracaoInvalidaException, InvalidProductException {

        Configuracao config = configuracao.obterConfiguracao(nome);
                
        Recortador recortador = null;                
        if (salvarRecorte) {
            
            // Read only when crops are to be saved; a null value means the property is not
            // configured and leads to the exception in the else branch.
            String caminhoRecorte = ConfiguracaoUtil.obterPropriedade("caminhoRecorte");
            if (caminhoRecorte != null) {
                File caminho = new File(caminhoRecorte);
                
                // The base folder must already exist; it is never created here, only the
                // per-product subfolder below it.
                if (!caminho.isDirectory()) {
                    throw new ConfiguracaoInvalidaException(
                            String.format("O caminho de recorte: %s nao exite!", caminhoRecorte));
                }
                
                // Each product name gets its own subfolder, so base "recortes" and nome "P1" give
                // "recortes/P1".
                File caminhoRecorteProduto = new File(caminho, nome);
                // mkdir returns false when the folder already exists, so its result is not used; a
                // folder that still does not exist makes canWrite below return false and raises
                // the permission exception.
                caminhoRecorteProduto.mkdir();
                
                if (!caminhoRecorteProduto.canWrite()) {
                    throw new ConfiguracaoInvalidaException(
                            String.format("O servico nao tem permissao para salvar o recorte na pasta: %s .",
                            caminhoRecorteProduto.getAbsoluteFile()));
                }
                
                recortador = new RecortadorSalvandoRecorte(caminhoRecorteProduto);
            } else {
                throw new ConfiguracaoInvalidaException("O caminho de recorte nao foi configurado!");
            }
            
        } else {
            recortador = new RecortadorComum();
        }
        
        // posicaoCsv holds whichever subtype the XML element named, posicaoCsvAthic or
        // posicaoCsvGccd, so that subtype decides how the Tarefa is assembled.
        return posicaoCsv.criarTarefa(nome, config, recorte, recortador, rastreabilidade);
    }

    @Override
    public int hashCode() {
        // Combines configuracao and posicaoCsv with the usual multiplier 31, using 0 for null;
        // rastreabilidade takes no part, matching equals.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((configuracao == null) ? 0 : configuracao.hashCode());
        result = prime * result + ((posicaoCsv == null) ? 0 : posicaoCsv.hashCode());
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Comparing classes instead of using instanceof means an instance of a subclass never
        // equals a ProdutoModelo.
        if (getClass() != obj.getClass()) {
            return false;
        }
        ProdutoModelo other = (ProdutoModelo) obj;
        if (configuracao == null) {
            if (other.configuracao != null) {
                return false;
            }
        } else if (!configuracao.equals(other.configuracao)) {
            return false;
        }
        if (posicaoCsv == null) {
            if (other.posicaoCsv != null) {
                return false;
            }
        } else if (!posicaoCsv.equals(other.posicaoCsv)) {
            return false;
        }
        return true;
    }

}
