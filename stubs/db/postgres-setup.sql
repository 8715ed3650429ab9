-- Role and database of the sample data, run as postgres
DO $$ BEGIN
  IF NOT EXISTS (SELECT FROM pg_roles WHERE rolname = 'dralato') THEN
    CREATE ROLE dralato LOGIN PASSWORD 'dralato';
  END IF;
END $$;
SELECT 'CREATE DATABASE dralato OWNER dralato' WHERE NOT EXISTS (SELECT FROM pg_database WHERE datname = 'dralato')\gexec
-- DBUtil lists the schema named as the upper-cased user id; the dictionary views sit in ora_dict
ALTER ROLE dralato SET search_path = "DRALATO", ora_dict, public;
