/*
 * Boots a Spring Boot application with the library on an in-memory H2 database, and a
 * CommandLineRunner then runs one round of JokerHelper calls on Book: a batch save, two queries,
 * an update, a read by id and a removal by id. The later steps reuse the list read back after the
 * save, which is ordered by title, so index 0 is Dune and index 1 is Emma.
 */
package io.gitee.guoguoleo.example;

import io.gitee.guoguoleo.helper.JokerHelper;
import io.gitee.guoguoleo.starter.EnableJoker;
import io.gitee.guoguoleo.wrapper.QueryWrapper;

import java.util.List;

import org.springframework.boot.CommandLineRunner;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;

/**
 * An application that uses the library: saves two books, queries, updates and removes one by id.
 */
@SpringBootApplication
@EnableJoker
public class ExampleApplication {

    /**
     * MODE=MySQL makes H2 accept MySQL syntax, and DATABASE_TO_UPPER=FALSE keeps unquoted names in
     * lower case.
     */
    public static void main(String[] args) {
        // No MetaHandler here, so UpdateChain's info line about it is quieted; the SQL is still logged.
        SpringApplication.run(ExampleApplication.class, "--spring.datasource.url=jdbc:h2:mem:example;MODE=MySQL;DATABASE_TO_UPPER=FALSE",
                "--logging.level.io.gitee.guoguoleo.chain.UpdateChain=warn");
    }

    @Bean
    CommandLineRunner run(JokerHelper joker) {
        return args -> {
            joker.saveBatch(Book.class, List.of(book("Dune", 30), book("Emma", 20)));
            List<Book> books = joker.getList(Book.class, new QueryWrapper<Book>().orderByAsc(Book::getTitle));
            System.out.println("saved:   " + books);
            // Only Dune contains "un", so this prints one book.
            System.out.println("queried: " + joker.getList(Book.class, new QueryWrapper<Book>().like(Book::getTitle, "un")));
            Book dune = books.get(0);
            dune.setPrice(35);
            joker.updateById(Book.class, dune);
            System.out.println("updated: " + joker.getById(Book.class, dune.getId()));
            joker.removeById(Book.class, books.get(1).getId());
            // books.get(1) is the Emma object read before the removal, so it still prints after
            // its row is gone.
            System.out.println("removed: " + books.get(1) + ", left: " + joker.getList(Book.class, new QueryWrapper<>()));
        };
    }

    private static Book book(String title, Integer price) {
        Book book = new Book();
        book.setTitle(title);
        book.setPrice(price);
        return book;
    }

}
