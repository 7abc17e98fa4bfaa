package observers;

import androidx.lifecycle.Observer;

import com.nordetix.invoicegenerator.activity.NewInvoice;
import com.nordetix.invoicegenerator.database.Client;

import java.util.List;

/**
 * Fills NewInvoice's selected client from the stored invoice's client.
 */
public final class ClientObserver implements Observer<List<Client>> {
    public final NewInvoice newInvoice;

    public ClientObserver(NewInvoice newInvoice) {
        this.newInvoice = newInvoice;
    }

    @Override
    public void onChanged(List<Client> clients) {
        if (clients.isEmpty()) return;
        Client client = clients.get(0);
        // Delivered again when the client table changes (say, a client added while picking): a
        // client picked since then stays chosen.
        if (newInvoice.getSelectedClientId() != null && !newInvoice.getSelectedClientId().equals(client.getId())) return;
        newInvoice.setSelectedClientId(client.getId());
        newInvoice.setSelectedClientName(client.getName());
        newInvoice.setSelectedClientAddress(client.getAddress());
        newInvoice.setSelectedClientEmail(client.getEmail());
        newInvoice.setSelectedClientPhone(client.getPhone());
    }
}
